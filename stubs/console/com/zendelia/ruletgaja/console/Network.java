// Stand-in for the phone's network link: a relay on this machine in front of a server's address.
// The app is pointed at route(url); while the phone has no network (Device.network(false), as
// its ConnectivityManager reports it), new connections through the relay are dropped at once, and
// cut() drops the open ones without a close frame, as a lost link does.
package com.zendelia.ruletgaja.console;

import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Network {

    private static final List<Socket> OPEN = new CopyOnWriteArrayList<>();

    private Network() {
    }

    /** The url with its host and port replaced by a relay's on this machine that leads to them. */
    public static String route(String url) throws IOException {
        URI target = URI.create(url);
        ServerSocket relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accepting = new Thread(() -> {
            while (!relay.isClosed()) {
                Socket phone = null;
                try {
                    phone = relay.accept();
                    if (RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo() == null) {
                        throw new IOException("no network");
                    }
                    Socket server = new Socket(target.getHost(), target.getPort());
                    OPEN.add(phone);
                    OPEN.add(server);
                    pump(phone, server);
                    pump(server, phone);
                } catch (IOException e) {
                    // no network, or the server refused: the phone's connection ends here
                    if (phone != null) {
                        close(phone);
                    }
                }
            }
        }, "network relay");
        accepting.setDaemon(true);
        accepting.start();
        return url.replace(target.getHost() + ":" + target.getPort(), "127.0.0.1:" + relay.getLocalPort());
    }

    /** Drops every open connection through the relays. */
    public static void cut() {
        for (Socket socket : OPEN) {
            close(socket);
        }
        OPEN.clear();
    }

    private static void pump(Socket from, Socket to) {
        Thread pump = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                InputStream in = from.getInputStream();
                OutputStream out = to.getOutputStream();
                for (int n; (n = in.read(buffer)) >= 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // one side dropped
            }
            close(from);
            close(to);
            OPEN.remove(from);
            OPEN.remove(to);
        }, "network pump");
        pump.setDaemon(true);
        pump.start();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
