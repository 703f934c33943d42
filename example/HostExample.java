package example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.alibaba.zennorio.acgseplugin.R;
import com.alibaba.zennorio.plugin.ACGGamingEgineSDKApplication;
import com.alibaba.zennorio.remotebus.RBusNotifyListener;
import com.alibaba.zennorio.remotebus.RemoteBus;
import com.alibaba.zennorio.service.ZennoRioService;
import com.alibaba.zennorio.service.plugin_protocol.CGStreamEnginPluginProtocol;
import com.alibaba.zennorio.service.protocol.CGISVCallBackProtocol;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, run under Robolectric: starts the plug-in as the host's loader does, registers
 * the host callbacks (each prints what it gets), starts the game-server stand-in, creates the
 * RemoteBus and runs the host calls in the file named by the system property example.input
 * (default example/session.txt), one a line:
 * <pre>
 * adapter &lt;method&gt; &lt;args...&gt;     a CGStreamEnginPluginProtocol / adapter method
 * remotebus &lt;method&gt; &lt;args...&gt;   a public RemoteBus method
 * connect [token] [mixUserId]       adapter connectServer to the server stand-in
 * server &lt;command&gt;                 GameServer.command (send, sendraw, frame, refuse-token, mute...)
 * wait &lt;ms&gt;                        run the main looper that long
 * await &lt;text&gt; [ms]                run it until a host callback starting with text (default 20 s)
 * # comment
 * </pre>
 * Every host callback is printed ("host &lt;- name args"); onTlog, the engine's log, only with
 * -Dexample.tlog=true.
 * Arguments are converted by parameter type: numbers, true/false, text ("quoted" for spaces),
 * byte[] as UTF-8 text, arrays comma-separated, enum names, null; Context/Activity is the activity;
 * SurfaceView, TextureView, SurfaceTexture and Surface are made from it; MotionEvent and model
 * objects (CGKeyboardEventObj, CGMouseEventObj, CGCustomGamepadEventObj, CGInputConfig,
 * CGNotifyActionResultParams...) as field=value,field=value (MotionEvent: action=0,x=100,y=200).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    private final List<String> callbacks = new CopyOnWriteArrayList<>();
    private Activity activity;
    private SurfaceView surfaceView;

    @Test
    public void run() throws Exception {
        ACGGamingEgineSDKApplication app = new ACGGamingEgineSDKApplication();
        Method attach = ACGGamingEgineSDKApplication.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication());
        app.onCreate();
        ZennoRioService.registerService(CGISVCallBackProtocol.class, (CGISVCallBackProtocol) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CGISVCallBackProtocol.class}, (proxy, method, args) -> {
                    callback(method.getName(), args);
                    return method.getName().equals("getOrangeConfig") ? args[2]
                            : method.getName().equals("getOrangeConfigs") ? new HashMap<String, String>() : null;
                }));
        RBusNotifyListener rbusListener = (type, message) -> callback("rbus onNotify", new Object[]{type, message});
        CGStreamEnginPluginProtocol adapter = ZennoRioService.getService(CGStreamEnginPluginProtocol.class);

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.acg_surface);
        surfaceView = activity.findViewById(R.id.acg_surface);
        GameServer server = new GameServer();
        server.start();
        RemoteBus remoteBus = new RemoteBus(activity, rbusListener, "biz-1");

        String input = System.getProperty("example.input", "example/session.txt");
        int errors = 0;
        try {
            for (String line : Files.readAllLines(Paths.get(input), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                List<String> words = new ArrayList<>();
                for (Matcher m = TOKEN.matcher(line); m.find(); ) {
                    words.add(m.group(1) != null ? m.group(1) : m.group(2));
                }
                List<String> args = words.subList(Math.min(2, words.size()), words.size());
                try {
                    switch (words.get(0)) {
                        case "adapter":
                            call(adapter, words.get(1), args);
                            break;
                        case "remotebus":
                            call(remoteBus, words.get(1), args);
                            break;
                        case "connect":
                            adapter.connectServer("127.0.0.1", server.getSignallingPort(), 0,
                                    words.size() > 1 ? words.get(1) : "token-1", words.size() > 2 ? words.get(2) : "user-1", 0, 10);
                            break;
                        case "server":
                            server.command(line.substring("server".length()).trim());
                            break;
                        case "wait":
                            loop(Long.parseLong(words.get(1)), null);
                            break;
                        case "await":
                            if (!loop(words.size() > 2 ? Long.parseLong(words.get(2)) : 20000, words.get(1))) {
                                throw new IllegalStateException("no host callback " + words.get(1));
                            }
                            break;
                        default:
                            throw new IllegalArgumentException("unknown line");
                    }
                    loop(0, null);
                } catch (Exception e) {
                    errors++;
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    System.out.println("  error: " + cause);
                }
            }
        } finally {
            server.stop();
        }
        assertEquals("lines that failed", 0, errors);
    }

    private void callback(String name, Object[] args) {
        StringBuilder text = new StringBuilder(name);
        for (Object arg : args == null ? new Object[0] : args) {
            text.append(' ').append(arg instanceof byte[] ? new String((byte[]) arg, StandardCharsets.UTF_8)
                    : arg instanceof Bitmap ? ((Bitmap) arg).getWidth() + "x" + ((Bitmap) arg).getHeight() : arg);
        }
        callbacks.add(text.toString());
        if (!name.equals("onTlog") || Boolean.getBoolean("example.tlog")) {
            System.out.println("host <- " + text);
        }
    }

    /** Runs the main looper (and the simulated clock) for ms, or until a callback starts with text. */
    private boolean loop(long ms, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (text != null && callbacks.stream().anyMatch(c -> c.startsWith(text))) {
                return true;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return text == null;
    }

    /** Calls the public method of that name and argument count whose parameters the words convert to. */
    private void call(Object target, String name, List<String> words) throws Exception {
        Exception failure = new NoSuchMethodException(name + " with " + words.size() + " arguments");
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != words.size()) {
                continue;
            }
            Object[] args = new Object[words.size()];
            try {
                for (int i = 0; i < args.length; i++) {
                    args[i] = convert(words.get(i), method.getParameterTypes()[i]);
                }
            } catch (Exception e) {
                failure = e;
                continue;
            }
            Object result = method.invoke(target, args);
            if (method.getReturnType() != void.class) {
                System.out.println("  = " + result);
            }
            return;
        }
        throw failure;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object convert(String word, Class<?> type) throws Exception {
        if (word.equals("null") && !type.isPrimitive()) return null;
        if (type == String.class) return word;
        if (type == int.class || type == Integer.class) return Integer.decode(word);
        if (type == long.class || type == Long.class) return Long.decode(word);
        if (type == short.class || type == Short.class) return Short.decode(word);
        if (type == float.class || type == Float.class) return Float.parseFloat(word);
        if (type == double.class || type == Double.class) return Double.parseDouble(word);
        if (type == boolean.class || type == Boolean.class) {
            if (!word.equals("true") && !word.equals("false")) throw new IllegalArgumentException("not a boolean: " + word);
            return Boolean.parseBoolean(word);
        }
        if (type == byte[].class) return word.getBytes(StandardCharsets.UTF_8);
        if (type == String[].class) return word.split(",");
        if (type == int[].class) return Arrays.stream(word.split(",")).mapToInt(Integer::decode).toArray();
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, word);
        if (type.isInstance(activity)) return activity;
        if (type == SurfaceView.class) return surfaceView;
        if (type == TextureView.class) return new TextureView(activity);
        if (type == SurfaceTexture.class) return new SurfaceTexture(0);
        if (type == Surface.class) return new Surface(new SurfaceTexture(0));
        Map<String, String> fields = new HashMap<>();
        for (String pair : word.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length != 2) throw new IllegalArgumentException("not field=value: " + pair);
            fields.put(kv[0], kv[1]);
        }
        if (type == MotionEvent.class) {
            long now = SystemClock.uptimeMillis();
            return MotionEvent.obtain(now, now, Integer.decode(fields.get("action")),
                    Float.parseFloat(fields.get("x")), Float.parseFloat(fields.get("y")), 0);
        }
        Object value = type.getDeclaredConstructor().newInstance();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            Field f = type.getField(field.getKey());
            f.set(value, convert(field.getValue(), f.getType()));
        }
        return value;
    }
}
