/*
 * Holds a city, transport, route, direction and stop together with the dao, so they can be passed
 * as a one-argument function that takes a coroutine Continuation. invoke forwards the stored
 * values and that Continuation to FavoriteDao.insertDirection and returns that call's result
 * unchanged.
 */
package app.data.dao;

import com.welnotor.welnotor.data.local.dao.FavoriteDao;
import com.welnotor.welnotor.data.model.Transport;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class FavoriteDirectionSaveFunction implements Function1 {
  public final AppDatabaseWrapper dao;

  public final String city;

  public final Transport transport;

  public final String route;

  public final String direction;

  public final String stop;

  public FavoriteDirectionSaveFunction(AppDatabaseWrapper dao, String city, Transport transport,
      String route, String direction, String stop) {
    this.dao = dao;
    this.city = city;
    this.transport = transport;
    this.route = route;
    this.direction = direction;
    this.stop = stop;
  }

  @Override
  public final Object invoke(Object p1) {
    // An argument that is not a Continuation fails here with a ClassCastException.
    Continuation continuation = (Continuation) p1;
    return FavoriteDao.insertDirection(dao, city, transport, route, direction, stop, continuation);
  }
}
