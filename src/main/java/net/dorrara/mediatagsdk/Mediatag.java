package net.dorrara.mediatagsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkRequest;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import net.dorrara.mediatagsdk.workers.GetInfoWorker;
import net.dorrara.mediatagsdk.workers.SendDataWorker;

import nskobfuscated.config.MediatagConfig;
import nskobfuscated.core.EventStorage;
import nskobfuscated.core.MediatagInfo;
import nskobfuscated.work.WorkManagerHelper;
import nskobfuscated.listener.QueueListener;
import nskobfuscated.model.Clock;
import nskobfuscated.model.NetworkState;
import nskobfuscated.model.TimestampEvent;
import nskobfuscated.tracking.Tracker;

/**
 * Use this class to send custom events.
 * A {@link MediatagEvent} object contains information about an event.
 * Events are queued while the SDK is not started or the app is in background
 * and are sent when the app is in foreground.
 */
public class Mediatag {
    private static final String logTag = Mediatag.class.getSimpleName();
    private static Mediatag instance;
    private final WeakReference<Context> contextRef;
    /**
     * Wrapped in a synchronized list whose add and remove trigger sendQueuedData, so every queue
     * change may start a send.
     */
    private final List<String> eventQueue;
    /**
     * queueEvent drops the oldest entry not being sent once this many are queued, so the queue
     * never exceeds 1000.
     */
    private final int eventLimit = 1000;
    /**
     * At most this many of the newest events are persisted by flushEvents.
     */
    private final int batchSize = 1000;
    private final StringBuilder staticParams = new StringBuilder();
    private boolean infoSent = false;
    private boolean sending = false;
    private boolean paused = false;
    private boolean started = false;
    private CountDownTimer timer;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    // Use initialize() to obtain the shared instance
    public Mediatag(final Context context) {
        // Only the application context is kept, so a passed Activity is not retained; the cast
        // below assumes it is an Application.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        ((Application) contextRef.get()).registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resuming clears the pause flag before the heartbeat is queued, so that heartbeat
                // can be sent at once.
                paused = false;
                sendHeartbeat();
                // The timer is only armed after start(); earlier heartbeats simply wait in the
                // queue.
                if (started)
                    startHeartbeatTimer();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                paused = true;
                // Pausing sets the flag first so flushing and the final heartbeat do not start new
                // sends.
                flushEvents();
                stopHeartbeatTimer();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        eventQueue = Collections.synchronizedList(createObservedList(new QueueListener() {
            @Override
            public void onEventAdded() {
                sendQueuedData();
            }

            @Override
            public void onEventRemoved() {
                sendQueuedData();
            }
        }));
    }

    private void startHeartbeatTimer() {
        if (timer == null) {
            // Heartbeat seconds are converted to milliseconds; for example, 30 seconds gives a
            // 30000 ms countdown with ticks every 15000 ms.
            int timerMs = MediatagInfo.getInstance().getHeartbeatSeconds() * 1000;
            timer = new CountDownTimer(timerMs, timerMs / 2) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    sendHeartbeat();
                    // Restarting in onFinish makes the one-shot CountDownTimer repeat indefinitely
                    // until it is stopped.
                    timer.start();
                }
            };
        }
        // Cancel before start so an existing timer restarts its full interval instead of running
        // twice.
        timer.cancel();
        timer.start();
    }

    private void stopHeartbeatTimer() {
        if (timer != null) {
            timer.cancel();
            // Nulling the field lets the next start rebuild the timer with the current heartbeat
            // interval.
            timer = null;
        }
    }

    private void sendHeartbeat() {
        queueEvent("&view=" + MediatagEvent.ViewTypes.HEARTBEAT.ordinal() + "&type=" + MediatagEvent.ContactTypes.UNDEFINED.ordinal());
    }

    private void fillRequestParams(MediatagInfo info) {
        synchronized (staticParams) {
            // Parameters are rebuilt from scratch so changed uid or hid values replace the old
            // ones rather than appending to them.
            staticParams.setLength(0);    // Clear previous data
            staticParams.append("cid=").append(info.getCid())
                    .append("&tms=").append(info.getTms())
                    .append(info.getUidc() != 0 ? "&uidc=" + info.getUidc() : "")
                    .append(info.getUid() != null ? "&uid=" + encodeParam(info.getUid()) : "")
                    .append(info.getHid() != null ? "&hid=" + encodeParam(info.getHid()) : "")
                    .append("&os=").append(info.getOs())
                    .append("&dvn=").append(info.getDvn())
                    .append("&dvm=").append(info.getDvm())
                    .append("&appv=").append("event1.0.7")
                    .append("&sid=").append(EventStorage.getSessionId(contextRef.get()))
                    .append("&dvi=").append(info.getDvi())
                    .append("&typ=2");
            try {
                staticParams.append("&appn=").append(URLEncoder.encode(contextRef.get().getPackageName(), StandardCharsets.UTF_8.name()));
            } catch (UnsupportedEncodingException e) {
                // Falls back to the raw package name if UTF-8 encoding is reported unsupported.
                staticParams.append("&appn=").append(contextRef.get().getPackageName());
            }
        }
    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Only these four add/remove overloads notify the listener; addAll, clear and other mutators
     * stay silent.
     */
    private <E> LinkedList<E> createObservedList(final QueueListener listener) {
        return new LinkedList<E>() {
            @Override
            public boolean add(E object) {
                // The listener fires after the list has changed, so sendQueuedData sees the new
                // size.
                boolean res = super.add(object);
                listener.onEventAdded();
                return res;
            }

            @Override
            public boolean remove(Object object) {
                boolean res = super.remove(object);
                listener.onEventRemoved();
                return res;
            }

            @Override
            public E remove(int i) {
                E res = super.remove(i);
                listener.onEventRemoved();
                return res;
            }

            @Override
            public void add(int i, E object) {
                super.add(i, object);
                listener.onEventAdded();
            }
        };
    }

    private NetworkState checkConnection(Context context) {
        NetworkState ns = new NetworkState();
        ns.connected = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            ns.connected = activeNetwork != null &&
                    activeNetwork.isConnected();
        }
        return ns;
    }

    /**
     * Gets static instance of Mediatag class
     *
     * @return instance
     * @throws IllegalArgumentException if instance was not initialized
     */
    public static Mediatag getInstance() {
        if (instance == null)
            throw new IllegalArgumentException("Can't create instance without context");
        return instance;
    }

    /**
     * Initializes class instance
     *
     * @param context context used to create the instance
     * @return instance
     */
    public static Mediatag initialize(Context context) {
        // Only the first context is used; later calls return the existing instance unchanged.
        if (instance == null)
            instance = new Mediatag(context.getApplicationContext());
        return instance;
    }


    private void onInfoReceived(WorkInfo workInfo) {
        // Called when the state of the info worker changes; acts once it has finished
        if (workInfo.getState().isFinished()) {
            // Static params are filled before infoSent is set, so no send goes out with an empty
            // prefix.
            fillRequestParams(MediatagInfo.getInstance());
            infoSent = true;
            // This queued contact event also triggers the first send, because infoSent is now
            // true.
            queueEvent("&type=" + MediatagEvent.ContactTypes.UNDEFINED.ordinal());
            startHeartbeatTimer();
        }
    }

    private void onSendFinished(WorkInfo workInfo) {
        // Called when current worker has finished and new can be started
        if (workInfo.getState().isFinished()) {
            // Any finished state clears the flag, but only success removes the head; that removal
            // re-triggers sending, while a failed event stays for retry. Both run under the queue's
            // lock, so an event added meanwhile cannot start a send of the head that was just sent.
            synchronized (eventQueue) {
                sending = false;
                if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                    eventQueue.remove(0);
                }
            }
        }
    }


    private void queueEvent(String query) {
        // The size check and add run under one lock so the limit holds across threads.
        synchronized (eventQueue) {
            if (eventQueue.size() >= eventLimit) {
                eventQueue.remove(sending ? 1 : 0);   // Drop the oldest message not being sent
            }
            // Seconds since the epoch, for example 1700000000123 ms becomes 1700000000.
            long unixTime = System.currentTimeMillis() / 1000L;
            eventQueue.add(query + "&tsu=" + unixTime);
        }
    }

    private void sendQueuedData() {
        if (contextRef.get() == null) {
            return;
        }

        NetworkState ns = checkConnection(contextRef.get());
        // Keep events queued until info is ready, nothing is being sent, the network is up and the app is in foreground
        if (!infoSent || eventQueue.size() <= 0 || sending || !ns.connected || paused) {
            return;
        }
        // Set before enqueueing work so re-entrant calls from queue changes return early.
        sending = true;
        String staticString;
        synchronized (staticParams) {
            staticString = staticParams.toString();
        }
        Data inputData = new Data.Builder()
                .putString("url", MediatagInfo.getInstance().getUrl())
                .putString("staticStringFullInfo", staticString)
                .putString("mediatag", eventQueue.get(0))
                .build();
        WorkRequest sendDataWork = new OneTimeWorkRequest.Builder(SendDataWorker.class)
                .setInputData(inputData)
                .addTag("onSendData")
                .build();
        WorkManagerHelper.getInstance(contextRef.get()).enqueue(sendDataWork);
        WorkManagerHelper.getInstance(contextRef.get())
                .getWorkInfoLiveData(sendDataWork.getId())
                .observe(this::onSendFinished);
    }

    /**
     * Stops the SDK, saves queued events and releases the instance
     */
    public static void destroy() {
        // The timer is stopped before flushing so no heartbeat fires after the events are saved.
        getInstance().stopHeartbeatTimer();
        getInstance().flushEvents();
        Tracker.clear();
        Context appContext = getInstance().contextRef.get();
        if (appContext != null)
            ((Application) appContext).unregisterActivityLifecycleCallbacks(getInstance().lifecycleCallbacks);
        getInstance().contextRef.clear();
        // After this, getInstance throws until initialize is called again.
        instance = null;
    }

    private void flushEvents() {
        if (contextRef.get() == null) {
            return;
        }
        // The final heartbeat is queued before saving, so it is persisted too.
        sendHeartbeat();
        WorkManagerHelper.getInstance(contextRef.get())
                .cancelByTag("onSendData");
        synchronized (eventQueue) {
            EventStorage.saveEvents(contextRef.get(),
                    eventQueue.subList(Math.max(eventQueue.size() - batchSize, 0), eventQueue.size())
            );
        }
    }

    private void copyEventInfo(MediatagInfo dst, MediatagConfig src) {
        dst.setCid(src.getCid());
        dst.setTms(src.getTms());
        dst.setUid(src.getUid());
        dst.setOs(src.getOs());
        dst.setHardwareId(src.getHid());
        dst.setDvn(src.getDvn());
        dst.setDvm(src.getDvm());
    }

    /**
     * Sets observer's personal identifier and updates static query parameters
     *
     * @param uid personal identifier
     */
    public void setUserId(String uid) {
        // Ignored before start(); the value is not stored for later.
        if (started) {
            MediatagInfo.getInstance().setUid(uid);
            fillRequestParams(MediatagInfo.getInstance());
        }
    }

    /**
     * Sets observer's hardware identifier and updates static query parameters
     *
     * @param hardwareId hardware indentifier
     */
    public void setHardwareId(String hardwareId) {
        // Ignored before start(); the value is not stored for later.
        if (started) {
            MediatagInfo.getInstance().setHardwareId(hardwareId);
            fillRequestParams(MediatagInfo.getInstance());
        }
    }

    /**
     * Use the method to start SDK and have reports sent.<br>
     * Fires GetInfoWorker to retrieve information about contact.<br>
     * Fires SendDataWorker when event is queued and info has been received
     *
     * @param eventInfo structure with info about application run
     */
    public void start(MediatagConfig eventInfo) {
        // Got all settings, set them in Member variables
        if (eventInfo == null || eventInfo.getCid() == null || eventInfo.getTms() == null ||
                contextRef.get() == null || started)
            return;
        copyEventInfo(MediatagInfo.getInstance(), eventInfo);
        started = true;

        ArrayList<String> oldEvents = EventStorage.loadEvents(contextRef.get());
        if (oldEvents != null && oldEvents.size() > 0) {
            Log.i(logTag, "savedEvents size = " + oldEvents.size());
            // addAll does not notify the listener, so restored events wait until a later add or
            // remove triggers a send.
            eventQueue.addAll(oldEvents);
        }
        // The session id is created only once and reused across starts.
        if (EventStorage.getSessionId(contextRef.get()) == null)
            EventStorage.setSessionId(contextRef.get(), UUID.randomUUID().toString());

        Tracker.track(new TimestampEvent(Clock.now()));

        WorkRequest infoWork =
                new OneTimeWorkRequest.Builder(GetInfoWorker.class)
                        .build();
        WorkManagerHelper.getInstance(contextRef.get()).enqueue(infoWork);

        WorkManagerHelper.getInstance(contextRef.get())
                .getWorkInfoLiveData(infoWork.getId())
                .observe(this::onInfoReceived);
    }

    /**
     * Method adds Mediatag event to queue, event is sent if and when app is started
     *
     * @param event MediatagEvent object with event data
     * @return false if wrong event is provided, true otherwise
     */
    public boolean addEvent(MediatagEvent event) {
        // A null contact type would make toQueryString throw, so such events are rejected.
        if (event == null || event.contactType == null)
            return false;
        queueEvent(event.toQueryString());
        return true;
    }

}
