package eu.melviro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.Backend;
import eu.melviro.api.UserInteractor;
import eu.melviro.api.callback.UserListener;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

/**
 * Test harness for the backend stand-in (stubs/backend).
 * <ul>
 * <li>{@code TestBackend.start()} (in @Before): starts the server once per JVM and points the JVM's
 * http.proxyHost/http.proxyPort at it, so every http:// URL the app names reaches it.</li>
 * <li>{@code TestBackend.await(() -> condition)}: AsyncTasks and Timer tasks run on real threads;
 * this idles the main looper until the condition holds (fails after 10 s).</li>
 * <li>{@code Reply<XListener> r = TestBackend.reply(XListener.class)}: a listener of any callback
 * interface; pass {@code r.listener} to an interactor, then {@code r.await()} returns the name of the
 * first method called and {@code r.arg(0)} its first argument.</li>
 * <li>{@code TestBackend.config(ctx)}: the ConfigModel of the stand-in's config.json, fetched.</li>
 * <li>{@code TestBackend.signIn(ctx)}: a new fast-login user signed in through UserInteractor; its
 * server state is {@code Backend.user(model.getgCashID())}.</li>
 * </ul>
 */
public final class TestBackend {

    public static int start() {
        int port = Backend.start();
        // set on every call: each Robolectric sandbox has its own server
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <L> Reply<L> reply(Class<L> type) {
        return new Reply<>(type);
    }

    /** The config as the app reads it: config.json fetched with the interactors' GET. */
    public static ConfigModel config(Context context) {
        start();
        try {
            return new ConfigModel(context, new UserInteractor(context).performGetCall("http://rewards.example/api3/config.json", ""));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static UserModel signIn(Context context) {
        return signIn(context, UserModel.createFromLogin(context, UserModel.Authentication.FAST_LOGIN,
                UUID.randomUUID().toString(), "player@mail.example", "Player"));
    }

    /** Signs in with the given model (login, stored or live) as the app does; null if it failed. */
    public static UserModel signIn(Context context, UserModel credentials) {
        start();
        Reply<UserListener> reply = reply(UserListener.class);
        new UserInteractor(context).load(reply.listener, credentials, config(context));
        return reply.await().equals("onUserFetched") ? reply.arg(0) : null;
    }

    public static final class Reply<L> {
        public final L listener;
        private volatile String name;
        private volatile Object[] args;

        Reply(Class<L> type) {
            listener = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
                }
                if (name == null) {
                    this.args = args;
                    name = method.getName();
                }
                return null;
            }));
        }

        public String await() {
            TestBackend.await(() -> name != null);
            return name;
        }

        @SuppressWarnings("unchecked")
        public <T> T arg(int i) {
            return (T) args[i];
        }
    }
}
