// Stand-in for the server of the long-lived connection (the maker's push server, which cannot be
// had): a small TCP server on 127.0.0.1 that speaks the MinonixPacket framing. A client's first
// packet must be its auth (category 1, a JSON body with "uid" and "token"); the server answers with
// an AuthResult, status 0 when both are given, 1 when one is missing or setRefuseAuth(true) was
// called, and then closes a refused client. Every data packet (category 3 and up) it receives is
// kept (getReceived) and acked (category 2, same sequence number); push(json) sends a JSON packet
// to each authenticated client and isAcked tells whether a client acked it.
// Start it in-process: LongConnServer server = new LongConnServer(port).start(); (port 0 picks a
// free one, see getPort()); server.stop() ends it. From a shell, main takes the port (default 18081,
// the "0.longconn" setting of src/main/assets/nethub.properties).
package com.minonix.stub.longconn;

import com.minonix.core.longliveconn.entity.Packet;
import com.minonix.core.longliveconn.interop.MinonixPacket;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.minonix.core.longliveconn.AuthResult;

public class LongConnServer {
    public static final byte CATEGORY_AUTH = 1;
    public static final byte CATEGORY_ACK = 2;
    public static final byte CATEGORY_DATA = 3;
    private static final int MAGIC = 0x6A75616E;
    private static final int HEADER_LENGTH = 18;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final int port;
    private ServerSocket serverSocket;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<String> authenticatedUids = new CopyOnWriteArrayList<>();
    private final List<Packet> received = new CopyOnWriteArrayList<>();
    private final Set<Long> acked = ConcurrentHashMap.newKeySet();
    private volatile boolean refuseAuth;

    private static class Client {
        final Socket socket;
        final OutputStream out;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void write(byte[] bytes) throws IOException {
            out.write(bytes);
            out.flush();
        }
    }

    public LongConnServer(int port) {
        this.port = port;
    }

    public synchronized LongConnServer start() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        final ServerSocket listening = serverSocket;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        final Socket socket = listening.accept();
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "LongConnServer-client");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "LongConnServer");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        dropClients();
    }

    /** Closes every client connection; the clients are expected to reconnect. */
    public void dropClients() {
        for (Client c : clients) {
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
    }

    public void setRefuseAuth(boolean refuse) {
        refuseAuth = refuse;
    }

    /** The uids of the auths accepted so far, in order (one per connection). */
    public List<String> getAuthenticatedUids() {
        return new ArrayList<>(authenticatedUids);
    }

    /** The data packets received so far, in order. */
    public List<Packet> getReceived() {
        return new ArrayList<>(received);
    }

    public boolean isAcked(long sn) {
        return acked.contains(sn);
    }

    /**
     * Sends a JSON packet of category 3 to every authenticated client. Returns its sequence
     * number, or -1 when no client is connected.
     */
    public long push(String json) {
        MinonixPacket packet = new MinonixPacket(CATEGORY_DATA, Packet.FORMAT_JSON, json.getBytes(UTF8));
        boolean sent = false;
        for (Client c : clients) {
            try {
                c.write(packet.toByteArray());
                sent = true;
            } catch (IOException e) {
                clients.remove(c);
            }
        }
        return sent ? packet.getSn() : -1;
    }

    private void serve(Socket socket) {
        try {
            Client client = new Client(socket);
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            MinonixPacket auth = readFrame(in);
            String uid = "";
            String token = "";
            if (auth.getCategory() == CATEGORY_AUTH && auth.getContent() != null) {
                JSONObject body = new JSONObject(new String(auth.getContent(), UTF8));
                uid = body.optString("uid");
                token = body.optString("token");
            }
            boolean ok = !refuseAuth && uid.length() > 0 && token.length() > 0;
            AuthResult answer = ok ? new AuthResult((byte) 1)
                    : new AuthResult((byte) 1, (byte) 1, null, (byte) 0, null, null);
            client.write(answer.toBytes());
            if (!ok) {
                socket.close();
                return;
            }
            authenticatedUids.add(uid);
            clients.add(client);
            while (true) {
                MinonixPacket frame = readFrame(in);
                if (frame.getCategory() == CATEGORY_ACK) {
                    acked.add(frame.getSn());
                } else if (frame.getCategory() != CATEGORY_AUTH) {
                    received.add(frame.toPacket());
                    client.write(new MinonixPacket(frame.getSn(), CATEGORY_ACK, (byte) 0, null).toByteArray());
                }
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static MinonixPacket readFrame(DataInputStream in) throws IOException {
        byte[] header = new byte[HEADER_LENGTH];
        in.readFully(header);
        if (ByteBuffer.wrap(header).getInt(0) != MAGIC) {
            throw new IOException("bad magic");
        }
        int bodyLength = ByteBuffer.wrap(header).getShort(HEADER_LENGTH - 2) & 0xFFFF;
        byte[] frame = Arrays.copyOf(header, HEADER_LENGTH + bodyLength);
        in.readFully(frame, HEADER_LENGTH, bodyLength);
        return new MinonixPacket(frame);
    }

    public static void main(String[] args) throws Exception {
        LongConnServer server = new LongConnServer(args.length > 0 ? Integer.parseInt(args[0]) : 18081).start();
        System.out.println("long-connection stand-in on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }
}
