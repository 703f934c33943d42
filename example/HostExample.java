package example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.view.ViewGroup;

import com.alibaba.zennorio.acgseplugin.R;
import com.alibaba.zennorio.plugin.ACGGamingEgineSDKApplication;
import com.alibaba.zennorio.remotebus.RBusNotifyListener;
import com.alibaba.zennorio.remotebus.RemoteBus;
import com.alibaba.zennorio.service.ZennoRioService;
import com.alibaba.zennorio.service.plugin_protocol.CGStreamEnginPluginProtocol;
import com.alibaba.zennorio.service.protocol.CGISVCallBackProtocol;
import com.jalrivio.engine.AcgConfig;
import com.jalrivio.engine.joystick.AcgControllerUI;
import com.jalrivio.engine.joystick.AcgGamePadController;
import com.jalrivio.engine.joystick.AcgMobileController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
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

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowInputEvent;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The host's part, run under Robolectric: starts the plug-in as the host's loader does, registers
 * the host callbacks (each prints what it gets), starts the game-server stand-in, creates the
 * RemoteBus and runs the host calls in the file named by the system property example.input
 * (default example/session.txt), one a line:
 * <pre>
 * adapter &lt;method&gt; &lt;args...&gt;     a CGStreamEnginPluginProtocol / adapter method
 * remotebus &lt;method&gt; &lt;args...&gt;   a public RemoteBus method
 * connect [token] [mixUserId]       adapter connectServer to the server stand-in
 * config &lt;key&gt; &lt;value&gt;              the host's configuration value (getOrangeConfig; default: the engine's)
 * server &lt;command&gt;                 GameServer.command (send, sendraw, rbus, rbusfile, frame, mute...)
 * wait &lt;ms&gt;                        run the main looper that long
 * await &lt;text&gt; [ms]                run it until a host callback starting with text (default 20 s)
 *                                   arrives after the one the previous await matched
 * engine &lt;method&gt; &lt;args...&gt;      a static AcgConfig method (the engine API the adapter does not use)
 * controller gamepad|mobile         put that on-screen controller on the Activity (1920 x 1080)
 * touch down|move|up &lt;x&gt; &lt;y&gt;       a touch on the controller, in its pixels
 * key down|up &lt;keyCode&gt; keyboard|gamepad   a key of that device to the controller
 * hover &lt;x&gt; &lt;y&gt;                   a mouse moving over the controller
 * client &lt;method&gt; &lt;args...&gt;      a public method of the engine's RtcClient (e.g. the decoder's onDecodeErrorEvent)
 * broadcast &lt;action&gt; [key=int...]  a system broadcast (e.g. android.net.wifi.WIFI_STATE_CHANGED wifi_state=1)
 * network offline|online           the device's Wi-Fi and mobile network drop or return (and the broadcast)
 * bluetooth disconnect             the headset profile service the engine watches goes away
 * livereport start|send &lt;json&gt;     a live-report page's server (before connect); send it a command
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
    /** Where the next await starts searching: after the callback the previous await matched. */
    private int awaitFrom;
    private final Map<String, String> hostConfig = new HashMap<>();
    private Activity activity;
    private SurfaceView surfaceView;
    private AcgControllerUI controller;
    private WebSocketServer liveReport;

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
                    return method.getName().equals("getOrangeConfig") ? hostConfig.getOrDefault((String) args[1], (String) args[2])
                            : method.getName().equals("getOrangeConfigs") ? new HashMap<>(hostConfig) : null;
                }));
        // The RemoteBus's logcat stub finds the host callback by the bus's biz id.
        ZennoRioService.registerMultipInstanceService("biz-1", CGISVCallBackProtocol.class,
                ZennoRioService.getService(CGISVCallBackProtocol.class));
        RBusNotifyListener rbusListener = (type, message) -> callback("rbus onNotify", new Object[]{type, message});
        CGStreamEnginPluginProtocol adapter = ZennoRioService.getService(CGStreamEnginPluginProtocol.class);

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.acg_surface);
        surfaceView = activity.findViewById(R.id.acg_surface);
        // The device's Bluetooth headset profile, which the engine watches.
        BluetoothProfile headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, headset);
        // The device's external storage, where the pictures the server pushes are saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/tmp/acg-example"));
        // The device's microphone: a buffer of silence every 20 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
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
                        case "config":
                            hostConfig.put(words.get(1), words.get(2));
                            break;
                        case "connect":
                            adapter.connectServer("127.0.0.1", server.getSignallingPort(), 0,
                                    words.size() > 1 ? words.get(1) : "token-1", words.size() > 2 ? words.get(2) : "user-1", 0, 10);
                            break;
                        case "server":
                            server.command(line.substring("server".length()).trim());
                            break;
                        case "engine":
                            call(AcgConfig.class, words.get(1), args);
                            break;
                        case "controller":
                            controller = words.get(1).equals("gamepad") ? new AcgGamePadController(activity)
                                    : new AcgMobileController(activity);
                            activity.addContentView(controller, new ViewGroup.LayoutParams(1920, 1080));
                            // The controller builds its views when it gets its size; the next pass lays them out.
                            loop(100, null);
                            controller.requestLayout();
                            loop(100, null);
                            controller.requestFocus();
                            break;
                        case "touch": {
                            long now = SystemClock.uptimeMillis();
                            int action = Arrays.asList("down", "up", "move").indexOf(words.get(1));
                            MotionEvent touch = MotionEvent.obtain(now, now, action,
                                    Float.parseFloat(words.get(2)), Float.parseFloat(words.get(3)), 0);
                            controller.dispatchTouchEvent(touch);
                            break;
                        }
                        case "key": {
                            long now = SystemClock.uptimeMillis();
                            controller.dispatchKeyEvent(fromDevice(new KeyEvent(now, now,
                                    words.get(1).equals("down") ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP,
                                    Integer.decode(words.get(2)), 0, 0, 0, 0, 0,
                                    words.get(3).equals("gamepad") ? InputDevice.SOURCE_GAMEPAD : InputDevice.SOURCE_KEYBOARD)));
                            break;
                        }
                        case "hover": {
                            long now = SystemClock.uptimeMillis();
                            MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
                            properties[0].toolType = MotionEvent.TOOL_TYPE_MOUSE;
                            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
                            coords[0].x = Float.parseFloat(words.get(1));
                            coords[0].y = Float.parseFloat(words.get(2));
                            controller.dispatchGenericMotionEvent(fromDevice(MotionEvent.obtain(now, now,
                                    MotionEvent.ACTION_HOVER_MOVE, 1, properties, coords, 0, 0, 1f, 1f, 0, 0,
                                    InputDevice.SOURCE_MOUSE, 0)));
                            break;
                        }
                        case "client":
                            call(AcgConfig.getClient(), words.get(1), args);
                            break;
                        case "broadcast": {
                            Intent intent = new Intent(words.get(1));
                            for (String extra : args) {
                                intent.putExtra(extra.split("=")[0], (int) Integer.decode(extra.split("=")[1]));
                            }
                            activity.sendBroadcast(intent);
                            break;
                        }
                        case "network": {
                            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                            boolean online = words.get(1).equals("online");
                            for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
                                shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                                        online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                                        type, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
                            }
                            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                            break;
                        }
                        case "bluetooth":
                            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, headset);
                            break;
                        case "livereport":
                            if (words.get(1).equals("start")) {
                                liveReport = liveReportServer();
                            } else {
                                liveReport.broadcast(line.substring(line.indexOf("send") + 4).trim());
                            }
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
            if (liveReport != null) {
                liveReport.stop(1000);
            }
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
            for (int i = awaitFrom; text != null && i < callbacks.size(); i++) {
                if (callbacks.get(i).startsWith(text)) {
                    awaitFrom = i + 1;
                    return true;
                }
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return text == null;
    }

    /**
     * A live-report page's WebSocket server on a free port of this machine, named to the engine by
     * its debug.ottcg.livereport.* properties; it prints what the engine sends.
     */
    private static WebSocketServer liveReportServer() throws Exception {
        int port;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        WebSocketServer live = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { System.out.println("livereport open: " + handshake.getResourceDescriptor()); }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { System.out.println("livereport closed"); }
            @Override public void onMessage(WebSocket conn, String message) {
                System.out.println("livereport received: " + (message.length() > 160 ? message.substring(0, 160) + "..." : message));
            }
            @Override public void onError(WebSocket conn, Exception ex) { System.out.println("livereport error: " + ex); }
            @Override public void onStart() { }
        };
        live.start();
        ShadowSystemProperties.override("debug.ottcg.livereport.host", "127.0.0.1");
        ShadowSystemProperties.override("debug.ottcg.livereport.port", String.valueOf(port));
        return live;
    }

    /** An input event from a USB keyboard, pad or mouse (the Robolectric shadow holds its device). */
    private static <T extends InputEvent> T fromDevice(T event) {
        ((ShadowInputEvent) Shadow.extract(event)).setDevice(ShadowInputDevice.makeInputDeviceNamed("usb-hid"));
        return event;
    }

    /**
     * Calls the public method of that name and argument count whose parameters the words convert to;
     * a Class target means its static methods.
     */
    private void call(Object target, String name, List<String> words) throws Exception {
        Exception failure = new NoSuchMethodException(name + " with " + words.size() + " arguments");
        for (Method method : target instanceof Class ? ((Class<?>) target).getMethods() : target.getClass().getMethods()) {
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
            Object result = method.invoke(target instanceof Class ? null : target, args);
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
        if (type == TextureView.class) {
            // laid out in the Activity's content, as a host lays out its render view
            TextureView textureView = new TextureView(activity);
            activity.addContentView(textureView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return textureView;
        }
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
