package app.mox.service;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider;
import com.google.firebase.firestore.core.CompositeFilter;
import com.google.firebase.firestore.core.FieldFilter;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.firestore.util.Function;
import com.google.firebase.firestore.util.Listener;
import com.google.firebase.firestore.util.Util;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.inappmessaging.internal.InstallationIdResult;
import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import io.grpc.ClientCall;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;

import org.json.JSONObject;

// Shared callback implementation: one instance serves many callback interfaces,
// and `kind` selects which target each callback delegates to.
public final class DispatchAdapter
        implements Response.Listener, Response.ErrorListener,
            LibraryVersionComponent.VersionExtractor, ImmutableSortedMap.Builder.KeyTranslator,
            Continuation, Listener, OnSuccessListener, BiFunction, Predicate,
            SuccessContinuation, Function, Transformer {

    /**
     * Picks the branch in each method that switches on it; methods without a switch ignore it.
     * Kinds not listed in a switch fall to that switch's default branch.
     */
    public final int kind;

    public DispatchAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Any kind other than 6, 9, 20 and 23 casts the argument to PerfMetric, so a mismatched
     * argument throws ClassCastException.
     */
    @Override public final Object apply(Object p0) { return switch(kind) {
            case 6 -> DataTransportCrashlyticsReportSender.a((CrashlyticsReport) p0);
            case 9 -> CompositeFilter.a((FieldFilter) p0);
            case 20 -> TransportClientModule.a((byte[]) p0);
            case 23 -> ((MessagingClientEventExtension) p0).toByteArray();
            default -> ((PerfMetric) p0).toByteArray();
        }; }

    /**
     * Ignores kind; the first argument is cast to String and the second to
     * InstallationTokenResult.
     */
    @Override public final Object apply(Object p0, Object p1) {
        return InstallationIdResult.create((String) p0, (InstallationTokenResult) p1); }

    /**
     * Kinds 2, 3 and 4 use their own helper; every other kind, including 0 and 1, uses
     * FirebaseCommonRegistrar.a.
     */
    @Override public final String extract(Object p0) { return switch(kind) {
            case 2 -> FirebaseCommonRegistrar.b((Context) p0);
            case 3 -> FirebaseCommonRegistrar.c((Context) p0);
            case 4 -> FirebaseCommonRegistrar.d((Context) p0);
            default -> FirebaseCommonRegistrar.a((Context) p0);
        }; }

    /**
     * Both Volley callbacks ignore kind; the response must be a JSONObject or the cast throws.
     */
    @Override public final void onErrorResponse(VolleyError e) { KeepAliveService.handleKeepAliveError(e); }

    @Override public final void onResponse (Object r) { KeepAliveService.handleKeepAliveResponse((JSONObject) r); }

    /**
     * Kind 13 half-closes a gRPC ClientCall; any other kind expects a String.
     */
    @Override public final void onSuccess(Object v) { 
        switch(kind)
        {
            case 13: ((ClientCall) v).halfClose(); break;
            default:  FirebaseInAppMessaging.b((String)(v)); break;
        }
    }

    @Override public final void onValue(Object v) {
        FirestoreClient.m((String)(v)); }

    /**
     * Kinds 17 and 18 have their own predicates; the rest cast to Boolean for D.
     */
    @Override public final boolean test(Object p0) { return switch(kind) {
            case 17 -> InAppMessageStreamManager.z((Boolean) p0);
            case 18 -> InAppMessageStreamManager.d((InstallationIdResult) p0);
            default -> InAppMessageStreamManager.D((Boolean) p0);
        }; }

    /**
     * Only kind 25 takes a ConfigContainer; every other kind expects a FetchResponse.
     */
    @Override public final Task then(Object p0) { return switch(kind) {
        // firebase remote config
            case 25 -> FirebaseRemoteConfig.e((ConfigContainer) p0);
            case 26 -> FirebaseRemoteConfig.a((ConfigFetchHandler.FetchResponse) p0);
            default -> FirebaseRemoteConfig.c((ConfigFetchHandler.FetchResponse) p0);
    }; }

    /**
     * Declares FirebaseFirestoreException so helpers may throw it; kinds other than 8, 10, 12, 14
     * and 21 use FcmBroadcastProcessor.c.
     */
    @Override public final Object then(Task p0) throws FirebaseFirestoreException { return switch(kind) {
            case 8 -> FirebaseAppCheckTokenProvider.a(p0);
            case 10 -> FirestoreClient.a(p0);
            case 12 -> Transaction.a(p0);
            case 14 -> Util.e(p0);
            case 21 -> FcmBroadcastProcessor.b(p0);
            default -> FcmBroadcastProcessor.c(p0);
        }; }

    @Override public final Object translate(Object p0) {
        return ImmutableSortedMap.Builder.a(p0); }

}
