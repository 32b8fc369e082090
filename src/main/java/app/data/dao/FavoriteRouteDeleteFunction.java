/*
 * Holds a city and a code with the dao; when invoked with a coroutine Continuation, it forwards
 * them to FavoriteDao.insertStop and returns that call's result unchanged.
 */
package app.data.dao;

import com.welnotor.welnotor.data.local.dao.FavoriteDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class FavoriteRouteDeleteFunction implements Function1 {
  public final AppDatabaseWrapper dao;

  public final String city;

  public final String code;

  public FavoriteRouteDeleteFunction(AppDatabaseWrapper dao, String city, String code) {
    this.dao = dao;
    this.city = city;
    this.code = code;
  }

  @Override
  public final Object invoke(Object p1) {
    Continuation continuation = (Continuation) p1;
    return FavoriteDao.insertStop(dao, city, code, continuation);
  }
}
