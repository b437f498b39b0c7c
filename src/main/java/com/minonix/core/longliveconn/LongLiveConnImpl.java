/*
 * Runs a push-server connection on two daemon threads. A connection thread connects, authenticates
 * and reads frames in a loop. A single sender thread owns the outgoing queue and the map of
 * packets awaiting acks. The connection thread passes work to the sender through post(): acks
 * received, flushing the queue after auth, and requeueing after a loss; sendPacket posts each new
 * packet there too. Both threads write through write(), which serialises on writeLock. State
 * changes go through setState under stateLock, and shutdown wakes the retry wait, closes the
 * socket and fails all pending packets with ERROR_CLOSED.
 */
package com.minonix.core.longliveconn;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.minonix.core.longliveconn.entity.AddressInfo;
import com.minonix.core.longliveconn.entity.AuthInfo;
import com.minonix.core.longliveconn.entity.ClientConfig;
import com.minonix.core.longliveconn.entity.Packet;
import com.minonix.core.longliveconn.entity.PacketSendFlag;
import com.minonix.core.longliveconn.entity.PacketSendResult;
import com.minonix.core.longliveconn.interop.MinonixPacket;
import com.minonix.core.longliveconn.misc.SnGen;
import com.minonix.core.longliveconn.network.PacketRouter;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

/**
 * The client of the long-lived connection.
 * <p>
 * A TCP connection to the addresses of the ClientConfig, tried in turn. Every packet on the wire
 * is a MinonixPacket (18-byte header, then the body). After connecting the client sends an auth
 * packet (category 1, JSON body: uid, the token encrypted with the AuthInfo's RSA public key and
 * Base64-encoded, and the client's app id, package, version, version code, channel and source);
 * the server answers with the bytes of an AuthResult, status 0 meaning accepted, and may put a
 * first packet in it. Then either side sends data packets (any category from 3 up) and answers
 * each one it receives with an ack: a packet of category 2 that carries the same sequence number
 * and no body. Incoming data packets go to the callback and through PacketRouter. A lost
 * connection is opened again after a delay that doubles up to a minute; a refused auth ends the
 * connection. This client speaks plain packets: keys an AuthResult offers are not used.
 */
public class LongLiveConnImpl implements ILongLiveConn {
    private static final String LOG_TAG = "LongLiveConnImpl";

    public static final byte CATEGORY_AUTH = 1;
    public static final byte CATEGORY_ACK = 2;

    public static final int STATE_UNAVAILABLE = -1;
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_AUTHENTICATING = 2;
    public static final int STATE_CONNECTED = 3;

    /** Send results: sent (and acknowledged when asked), not sent, not acknowledged, closed. */
    public static final int RESULT_OK = 0;
    public static final int ERROR_NOT_SENT = -1;
    public static final int ERROR_NO_ACK = -2;
    public static final int ERROR_CLOSED = -3;

    /**
     * Expected first four bytes of every frame header; readFrame drops the connection on any other
     * value.
     */
    private static final int MAGIC = 0x6A75616E;
    /**
     * The last two header bytes hold the body length as an unsigned big-endian short, which is how
     * readFrame reads them.
     */
    private static final int HEADER_LENGTH = 18;
    /**
     * The largest body the 16-bit length field can carry; send rejects longer content with
     * ERROR_NOT_SENT.
     */
    private static final int MAX_BODY_LENGTH = 65535;
    private static final int CONNECT_TIMEOUT = 10000;
    /**
     * Read timeout in milliseconds while waiting for the AuthResult; it is cleared to 0 (no
     * timeout) once authenticated.
     */
    private static final int AUTH_TIMEOUT = 10000;
    /**
     * Milliseconds the sender waits for an ack before onAckTimeout runs.
     */
    private static final long ACK_TIMEOUT = 10000;
    /**
     * After a lost connection the retry delay doubles from here (1, 2, 4 ... 32 seconds), then
     * stays at MAX_RETRY_DELAY; a successful auth resets it.
     */
    private static final long FIRST_RETRY_DELAY = 1000;
    private static final long MAX_RETRY_DELAY = 60000;
    /**
     * o.tries counts each write made in send, so a ResendOnFailure packet is written at most three
     * times before it fails.
     */
    private static final int MAX_TRIES = 3;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Context context;
    private final ClientConfig config;
    private final AuthInfo authInfo;
    private final ILongLiveConnCallback callback;

    /**
     * Guards state transitions and the shutdown flag, and is the monitor the retry wait sleeps on,
     * so shutdown can wake it.
     */
    private final Object stateLock = new Object();
    /**
     * Volatile so send and getState can read it without the lock; every write goes through
     * setState.
     */
    private volatile int state = STATE_DISCONNECTED;
    private volatile boolean shutdown;

    /**
     * Guards socket and out while the connection thread replaces them and either thread writes.
     */
    private final Object writeLock = new Object();
    private volatile Socket socket;
    /**
     * Null whenever no connected stream is ready; write treats null as not sent.
     */
    private DataOutputStream out;

    /** Sends packets and keeps the two lists below; they are touched on its thread only. */
    private final ScheduledExecutorService sender;
    /**
     * Packets held until the next STATE_CONNECTED, in arrival order; flushWaiting drains them.
     */
    private final List<Outgoing> waiting = new ArrayList<>();
    /**
     * Written packets expecting an ack, keyed by packet id; a second packet with the same id
     * replaces the first.
     */
    private final Map<Long, Outgoing> awaitingAck = new HashMap<>();

    /**
     * One queued packet with its own copy of the flags, the number of writes made so far and its
     * pending ack timeout, if any.
     */
    private static class Outgoing {
        final Packet packet;
        final EnumSet<PacketSendFlag> flags;
        int tries;
        ScheduledFuture<?> timeout;

        Outgoing(Packet packet, EnumSet<PacketSendFlag> flags) {
            this.packet = packet;
            this.flags = flags;
        }
    }

    public LongLiveConnImpl(Context context, ClientConfig config, AuthInfo authInfo,
                            ILongLiveConnCallback callback) {
        // Prefers the application context and falls back to the given one when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.authInfo = authInfo;
        this.callback = callback;
        ThreadFactory daemons = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "LongLiveConn-send");
                t.setDaemon(true);
                return t;
            }
        };
        // A single thread runs every sender task in order, which is why waiting and awaitingAck
        // need no lock.
        sender = Executors.newSingleThreadScheduledExecutor(daemons);
        // The connection loop starts here, so constructing the object begins connecting.
        Thread connThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection();
            }
        }, "LongLiveConn");
        connThread.setDaemon(true);
        connThread.start();
    }

    @Override
    public void sendPacket(Packet packet, EnumSet<PacketSendFlag> flags) {
        if (packet == null) {
            return;
        }
        // Copies the flags so later changes by the caller do not affect this packet; null flags
        // mean none.
        final Outgoing o = new Outgoing(packet,
                flags == null ? EnumSet.noneOf(PacketSendFlag.class) : EnumSet.copyOf(flags));
        // post fails only once shutdown has stopped the executor; the packet is then reported as
        // closed on the caller's thread.
        if (!post(new Runnable() {
            @Override
            public void run() {
                send(o);
            }
        })) {
            finish(o, ERROR_CLOSED);
        }
    }

    @Override
    public boolean hasShutdown() {
        return shutdown;
    }

    @Override
    public void shutdown() {
        // The check-and-set under stateLock makes a second call return early, and notifyAll wakes
        // a connection thread in its retry wait.
        synchronized (stateLock) {
            if (shutdown) {
                return;
            }
            shutdown = true;
            stateLock.notifyAll();
        }
        // Closing the socket makes a blocked connect or read in runConnection throw, which ends
        // its loop.
        closeSocket();
        // Posted before sender.shutdown, so failAll still runs; tasks posted after that are
        // rejected.
        post(new Runnable() {
            @Override
            public void run() {
                failAll(ERROR_CLOSED);
            }
        });
        sender.shutdown();
        // evenIfShutdown must be true here, because setState otherwise ignores changes once
        // shutdown is set.
        setState(STATE_UNAVAILABLE, true);
    }

    public int getState() {
        return state;
    }

    // ---- the connection thread ----

    private void runConnection() {
        // next counts attempts across the loop, and next % size walks the addresses in turn; with
        // two addresses, attempts use 0, 1, 0, 1.
        int next = 0;
        long delay = FIRST_RETRY_DELAY;
        while (!shutdown) {
            List<AddressInfo> addresses = config.getAddresses();
            if (addresses.isEmpty()) {
                Log.e(LOG_TAG, "no server address");
                stopRefused();
                return;
            }
            AddressInfo address = addresses.get(next++ % addresses.size());
            Socket s = new Socket();
            try {
                // Publishes the new socket before connecting, so closeSocket from shutdown can
                // interrupt connect; out stays null until the streams exist.
                synchronized (writeLock) {
                    socket = s;
                    out = null;
                }
                setState(STATE_CONNECTING, false);
                s.connect(new InetSocketAddress(address.getHost(), address.getPort()), CONNECT_TIMEOUT);
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                synchronized (writeLock) {
                    out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                }
                setState(STATE_AUTHENTICATING, false);
                // Only the auth reply has a read timeout; a silent server ends the attempt with an
                // exception and a retry.
                s.setSoTimeout(AUTH_TIMEOUT);
                if (!write(new MinonixPacket(SnGen.getSn(), CATEGORY_AUTH, Packet.FORMAT_JSON, buildAuthBody()))) {
                    throw new IOException("auth not sent");
                }
                MinonixPacket first = readAuthResult(in);
                // A non-zero status stops the connection for good instead of retrying.
                if (first == null) {
                    Log.e(LOG_TAG, "auth refused by " + address);
                    stopRefused();
                    return;
                }
                s.setSoTimeout(0);
                // The backoff resets only after a successful auth; failed attempts keep doubling
                // it.
                delay = FIRST_RETRY_DELAY;
                setState(STATE_CONNECTED, false);
                // Runs on the sender thread after the state is connected, so packets queued
                // meanwhile now go out.
                post(new Runnable() {
                    @Override
                    public void run() {
                        flushWaiting();
                    }
                });
                // readAuthResult returns a packet with no content when the reply carries none, and
                // that packet is skipped.
                if (first.getContent() != null) {
                    onFrame(first);
                }
                // Only an exception (closed socket, end of stream, bad magic) leaves this loop
                // while not shut down.
                while (!shutdown) {
                    onFrame(readFrame(in));
                }
            } catch (Exception e) {
                if (!shutdown) {
                    Log.w(LOG_TAG, "connection to " + address + " lost: " + e);
                }
            } finally {
                closeSocket();
            }
            if (shutdown) {
                break;
            }
            setState(STATE_DISCONNECTED, false);
            // Packets written on the old socket get no ack, so the sender thread requeues or fails
            // them.
            post(new Runnable() {
                @Override
                public void run() {
                    requeueAwaitingAck();
                }
            });
            // Waiting on stateLock lets shutdown end the delay at once; checking shutdown inside
            // the lock covers a shutdown that came just before.
            synchronized (stateLock) {
                try {
                    if (!shutdown) {
                        stateLock.wait(delay);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop without calling shutdown.
                    return;
                }
            }
            // With the defaults, 1000 becomes 2000, 4000 ... 32000, then 60000 and stays there.
            delay = Math.min(delay * 2, MAX_RETRY_DELAY);
        }
    }

    /** A refused auth or a config without addresses: nothing to retry. */
    private void stopRefused() {
        // Runs on the connection thread; shutdown then fails the pending packets and moves the
        // state to STATE_UNAVAILABLE.
        closeSocket();
        shutdown();
    }

    private byte[] buildAuthBody() throws Exception {
        JSONObject body = new JSONObject();
        body.put("uid", authInfo.getUid());
        body.put("token", encryptToken(authInfo.getToken(), authInfo.getPubKey()));
        body.put("app_id", config.getAppId());
        body.put("pkg", config.getPackageName());
        body.put("ver", config.getVersion());
        body.put("code", config.getVersionCode());
        body.put("channel", config.getChannel());
        body.put("source", config.getSource());
        return body.toString().getBytes(UTF8);
    }

    /**
     * A null token is sent as an empty string. Otherwise the Base64 X.509 key is decoded, the
     * UTF-8 token is encrypted with RSA PKCS#1 v1.5 padding, and the result is Base64-encoded
     * without line breaks.
     */
    private static String encryptToken(String token, String pubKey) throws Exception {
        if (token == null) {
            return "";
        }
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(pubKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(token.getBytes(UTF8)), Base64.NO_WRAP);
    }

    /**
     * Reads the AuthResult (version, status, decryption key, key flag, encryption key, packet).
     * Returns its packet (one without content when it has none), or null when the status is not 0.
     */
    private static MinonixPacket readAuthResult(DataInputStream in) throws IOException {
        // Each key and the packet carry an unsigned 16-bit big-endian length prefix, read through
        // DataInputStream; the key bytes are read and dropped.
        in.readByte();
        int status = in.readUnsignedByte();
        in.readFully(new byte[in.readUnsignedShort()]);
        in.readByte();
        in.readFully(new byte[in.readUnsignedShort()]);
        byte[] packet = new byte[in.readUnsignedShort()];
        in.readFully(packet);
        if (status != 0) {
            return null;
        }
        // An empty packet field is passed as null; runConnection handles the first packet only
        // when its content is non-null.
        return new MinonixPacket(packet.length == 0 ? null : packet);
    }

    private static MinonixPacket readFrame(DataInputStream in) throws IOException {
        byte[] header = new byte[HEADER_LENGTH];
        in.readFully(header);
        ByteBuffer buffer = ByteBuffer.wrap(header);
        if (buffer.getInt(0) != MAGIC) {
            throw new IOException("bad magic " + Integer.toHexString(buffer.getInt(0)));
        }
        // Masks the signed short into 0..65535; bytes FF FF give 65535, not -1.
        int bodyLength = buffer.getShort(HEADER_LENGTH - 2) & 0xFFFF;
        // The frame keeps the header followed by the body, so MinonixPacket receives the whole
        // wire form.
        byte[] frame = Arrays.copyOf(header, HEADER_LENGTH + bodyLength);
        in.readFully(frame, HEADER_LENGTH, bodyLength);
        return new MinonixPacket(frame);
    }

    private void onFrame(final MinonixPacket frame) {
        // Acks are matched on the sender thread, which owns awaitingAck.
        if (frame.getCategory() == CATEGORY_ACK) {
            post(new Runnable() {
                @Override
                public void run() {
                    onAck(frame.getSn());
                }
            });
        } else if (frame.getCategory() != CATEGORY_AUTH) {
            // Each incoming data packet is acknowledged with its own sequence number and no body
            // before it is delivered; a failed ack write does not stop delivery.
            write(new MinonixPacket(frame.getSn(), CATEGORY_ACK, (byte) 0, null));
            Packet packet = frame.toPacket();
            // A throwing callback is only logged, so it cannot end the read loop.
            try {
                callback.onPacket(packet);
            } catch (Exception e) {
                Log.e(LOG_TAG, "onPacket", e);
            }
            PacketRouter.getInstance(context).addPacket(this, packet);
        }
    }

    // ---- the sender thread ----

    private void send(Outgoing o) {
        byte[] content = o.packet.getContent();
        // Null content is allowed; only bodies over 65535 bytes are rejected.
        if (content != null && content.length > MAX_BODY_LENGTH) {
            Log.e(LOG_TAG, "packet too long: " + content.length);
            finish(o, ERROR_NOT_SENT);
            return;
        }
        boolean resend = o.flags.contains(PacketSendFlag.ResendOnFailure);
        // While not connected, a resendable packet waits without using up a try, and any other
        // packet fails at once.
        if (state != STATE_CONNECTED) {
            if (resend) {
                waiting.add(o);
            } else {
                finish(o, ERROR_NOT_SENT);
            }
            return;
        }
        o.tries++;
        Packet p = o.packet;
        if (!write(new MinonixPacket(p.getId(), p.getCategory(), p.getFormat(), content))) {
            // A failed write has also closed the socket, so a packet with tries left waits for the
            // next connection.
            if (resend && o.tries < MAX_TRIES) {
                waiting.add(o);
            } else {
                finish(o, ERROR_NOT_SENT);
            }
        } else if (o.flags.contains(PacketSendFlag.ExpectAck)) {
            // The packet id is the ack key, so an ack carrying the same sequence number completes
            // it.
            awaitingAck.put(p.getId(), o);
            o.timeout = schedule(o);
        } else {
            finish(o, RESULT_OK);
        }
    }

    /**
     * Returns null once the executor is shut down; then no timeout fires, and only an ack, a
     * requeue or failAll completes the packet.
     */
    private ScheduledFuture<?> schedule(final Outgoing o) {
        try {
            return sender.schedule(new Runnable() {
                @Override
                public void run() {
                    onAckTimeout(o);
                }
            }, ACK_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            return null;
        }
    }

    private void onAck(long id) {
        Outgoing o = awaitingAck.remove(id);
        if (o != null) {
            if (o.timeout != null) {
                o.timeout.cancel(false);
            }
            finish(o, RESULT_OK);
        }
    }

    private void onAckTimeout(Outgoing o) {
        // The identity check ignores a timeout for a packet that was already acked or requeued, or
        // was replaced under the same id.
        if (awaitingAck.get(o.packet.getId()) != o) {
            return;
        }
        awaitingAck.remove(o.packet.getId());
        if (o.flags.contains(PacketSendFlag.ResendOnFailure) && o.tries < MAX_TRIES) {
            // Sending again counts another try; with MAX_TRIES at 3, a packet is written at most
            // three times before ERROR_NO_ACK.
            send(o);
        } else {
            finish(o, ERROR_NO_ACK);
        }
    }

    /** After a lost connection no ack comes for what is in flight. */
    private void requeueAwaitingAck() {
        // Copies the values before clearing the map, so the loop works on a snapshot.
        List<Outgoing> lost = new ArrayList<>(awaitingAck.values());
        awaitingAck.clear();
        for (Outgoing o : lost) {
            if (o.timeout != null) {
                o.timeout.cancel(false);
            }
            if (o.flags.contains(PacketSendFlag.ResendOnFailure) && o.tries < MAX_TRIES) {
                waiting.add(o);
            } else {
                finish(o, ERROR_NO_ACK);
            }
        }
    }

    private void flushWaiting() {
        // Takes a snapshot and clears the list first, because send can add a packet back to
        // waiting during the loop, for example after a failed write.
        List<Outgoing> queued = new ArrayList<>(waiting);
        waiting.clear();
        for (Outgoing o : queued) {
            send(o);
        }
    }

    /**
     * Cancels each pending timeout and reports every queued or in-flight packet with err; shutdown
     * passes ERROR_CLOSED.
     */
    private void failAll(int err) {
        List<Outgoing> all = new ArrayList<>(waiting);
        all.addAll(awaitingAck.values());
        waiting.clear();
        awaitingAck.clear();
        for (Outgoing o : all) {
            if (o.timeout != null) {
                o.timeout.cancel(false);
            }
            finish(o, err);
        }
    }

    private void finish(Outgoing o, int err) {
        // Only packets flagged ResultReport are reported, and the router is told only when the
        // packet has an action.
        if (!o.flags.contains(PacketSendFlag.ResultReport)) {
            return;
        }
        long id = o.packet.getId();
        try {
            callback.onSendResult(id, err, o.packet);
        } catch (Exception e) {
            Log.e(LOG_TAG, "onSendResult", e);
        }
        String action = o.packet.getAction();
        if (action != null) {
            PacketRouter.getInstance(context).addPacketSendResult(this,
                    new PacketSendResult(id, err, o.packet), action);
        }
    }

    // ---- shared ----

    private boolean post(Runnable task) {
        // Returns false once the executor is shut down, so callers can report or drop the work.
        try {
            sender.execute(task);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    private boolean write(MinonixPacket packet) {
        // Serialises outside the lock; a null byte array counts as not sent.
        byte[] bytes = packet.toByteArray();
        // The lock keeps frames from the two threads from interleaving on the stream.
        synchronized (writeLock) {
            if (out == null || bytes == null) {
                return false;
            }
            try {
                out.write(bytes);
                out.flush();
                return true;
            } catch (IOException e) {
                Log.w(LOG_TAG, "write failed: " + e);
                // Closing the socket makes the connection thread's read fail, so that thread
                // reconnects.
                closeSocket();
                return false;
            }
        }
    }

    private void closeSocket() {
        // Reads the volatile field without writeLock, so it can close a socket that another thread
        // is blocked on.
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        synchronized (writeLock) {
            out = null;
        }
    }

    private void setState(int newState, boolean evenIfShutdown) {
        int old;
        synchronized (stateLock) {
            // Skips changes after shutdown unless forced, and skips a change to the current state.
            if ((shutdown && !evenIfShutdown) || state == newState) {
                return;
            }
            old = state;
            state = newState;
        }
        // The callback runs outside stateLock, so it can call back into this object without
        // holding the lock.
        try {
            callback.onStateChanged(old, newState);
        } catch (Exception e) {
            Log.e(LOG_TAG, "onStateChanged", e);
        }
    }
}
