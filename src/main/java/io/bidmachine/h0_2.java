/*
 * Runs one deferred action on a single target object, where the kind fixed at construction picks
 * which static helper or instance method is invoked and the target is cast to the type that branch
 * expects. Kinds 0 through 11 each make exactly one call and return. Any other kind treats the
 * target as z5.c_2 and re-checks its stored Firebase installation entry, then reports exactly one
 * outcome through that object's methods.
 */
package io.bidmachine;

import com.google.firebase.installations.FirebaseInstallationsException;
import com.google.firebase.installations.local.PersistedInstallation;
import com.my.tracker.campaign.CampaignService;

import io.bidmachine.media3.exoplayer.StreamVolumeManager;
import io.bidmachine.media3.exoplayer.drm.DefaultDrmSession;
import io.bidmachine.media3.exoplayer.drm.DefaultDrmSessionManager;
import io.bidmachine.media3.exoplayer.hls.HlsSampleStreamWrapper;
import io.bidmachine.media3.exoplayer.offline.DownloadHelper;
import io.bidmachine.media3.exoplayer.scheduler.RequirementsWatcher;
import io.bidmachine.media3.ui.LegacyPlayerControlView;

import java.io.IOException;

/**
 * Runnable that performs one of several actions on {@link #c}, selected by {@link #b}.
 */
public final class h0_2 implements Runnable {

    public final int b;
    public final Object c;

    public h0_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override
    public void run() {
        // A target whose runtime type does not match its kind fails with ClassCastException at the
        // cast, before any call is made.
        switch (b) {
            case 0: {
                NetworkRegistry.b((NetworkRegistryCallback) c);
                break;
            }
            case 1: {
                StreamVolumeManager.b_2.a((StreamVolumeManager) c);
                break;
            }
            case 2: {
                DefaultDrmSessionManager.f_2.a((DefaultDrmSession) c);
                break;
            }
            case 3: {
                HlsSampleStreamWrapper.b((HlsSampleStreamWrapper) c);
                break;
            }
            case 4: {
                DownloadHelper.e((DownloadHelper) c);
                break;
            }
            case 5: {
                RequirementsWatcher.c_2.b((RequirementsWatcher.c_2) c);
                break;
            }
            case 6: {
                ((LegacyPlayerControlView) c).hide();
                break;
            }
            case 7: {
                io.bidmachine.media3.ui.k_2.j((io.bidmachine.media3.ui.k_2) c);
                break;
            }
            case 8: {
                io.bidmachine.rendering.ad.fullscreen.FullScreenAd.l((io.bidmachine.rendering.ad.fullscreen.FullScreenAd) c);
                break;
            }
            case 9: {
                io.bidmachine.rendering.internal.controller.e_2.f_2.a((io.bidmachine.rendering.internal.controller.e_2.f_2) c);
                break;
            }
            case 10: {
                ((CampaignService) c).stopSelf();
                break;
            }
            case 11: {
                ((p.e0_2) c).c(false);
                break;
            }
            default: {
                // Re-validates the stored installation entry and reports the outcome.
                z5.c_2 installations = (z5.c_2) c;
                com.google.firebase.installations.local.a_2 storedEntry;
                // The stored entry is read while holding the static monitor z5.c_2.m. The object
                // from F6.d_2.f is released through g() in the finally block even if the read
                // throws, and is skipped when f returns null.
                synchronized (z5.c_2.m) {
                    S4.f_2 app = installations.a;
                    app.a();
                    F6.d_2 processLock = F6.d_2.f(app.a);
                    try {
                        storedEntry = installations.c.c();
                    } finally {
                        if (processLock != null) {
                            processLock.g();
                        }
                    }
                }
                PersistedInstallation.RegistrationStatus errorStatus = PersistedInstallation.RegistrationStatus.REGISTER_ERROR;
                com.google.firebase.installations.local.a_2 updatedEntry;
                try {
                    // Entries not in REGISTER_ERROR or UNREGISTERED go through installations.c
                    // only when installations.d.a accepts them; when it refuses, the run ends
                    // silently with nothing stored or reported. Error and unregistered entries go
                    // through g instead.
                    if (storedEntry.f() != errorStatus
                            && storedEntry.f() != PersistedInstallation.RegistrationStatus.UNREGISTERED) {
                        if (!installations.d.a(storedEntry)) {
                            return;
                        }
                        updatedEntry = installations.c(storedEntry);
                    } else {
                        updatedEntry = installations.g(storedEntry);
                    }
                } catch (FirebaseInstallationsException e) {
                    // A failure in either path is passed to h and ends the run before the new
                    // entry is handed on.
                    installations.h(e);
                    return;
                }
                // The new entry is passed to d, then to k together with the old one, before any
                // outcome is reported.
                installations.d(updatedEntry);
                installations.k(storedEntry, updatedEntry);
                // Only a REGISTERED result has its b field passed to j. This happens in addition
                // to the report below, not instead of it.
                if (updatedEntry.f() == PersistedInstallation.RegistrationStatus.REGISTERED) {
                    installations.j(updatedEntry.b);
                }
                // Exactly one report follows. REGISTER_ERROR yields a new
                // FirebaseInstallationsException. Otherwise, a NOT_GENERATED or ATTEMPT_MIGRATION
                // value in field c yields the IOException, and any other value passes the entry to
                // i.
                if (updatedEntry.f() == errorStatus) {
                    installations.h(new FirebaseInstallationsException());
                } else {
                    PersistedInstallation.RegistrationStatus status = updatedEntry.c;
                    if (status != PersistedInstallation.RegistrationStatus.NOT_GENERATED
                            && status != PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION) {
                        installations.i(updatedEntry);
                    } else {
                        installations.h(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                    }
                }
                return;
            }
        }
    }
}
