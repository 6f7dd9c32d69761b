/*
 * Stand-in for the native pjsua console app (the SIP stack and the sound device are not rebuilt
 * here). It keeps the calls of one account: startPjsua reads the settings file and runs until "q",
 * input() takes the console commands the app sends ("m" then a SIP URI, "a" then a code, "h",
 * "q"), and every event is a log line that getMessage hands out, worded as pjsua words them.
 * ringIncoming and remoteHangup are the network's part: the start and the tests call them.
 */
package com.mivirio.mivirio;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

public class pjsua_app {
    private static final BlockingQueue<String> log = new LinkedBlockingQueue<String>();
    private static CountDownLatch quit = new CountDownLatch(1);
    private static Map<String, String> settings = new HashMap<String, String>();
    private static String prompt = "";
    private static String remote;
    private static String state = "NULL";

    public static synchronized int initApp() {
        log.clear();
        quit = new CountDownLatch(1);
        remote = null;
        state = "NULL";
        prompt = "";
        return 0;
    }

    public static void startPjsua(String cfgFile) {
        Map<String, String> read = new HashMap<String, String>();
        try (BufferedReader in = new BufferedReader(new FileReader(cfgFile))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("--")) {
                    int eq = line.indexOf('=');
                    read.put(eq < 0 ? line : line.substring(0, eq), eq < 0 ? "" : line.substring(eq + 1));
                }
            }
        } catch (Exception e) {
            log("Error reading config file " + cfgFile + ": " + e.getMessage());
            return;
        }
        if (read.get("--id") == null || read.get("--registrar") == null) {
            log("Error: --id and --registrar are needed in " + cfgFile);
            return;
        }
        synchronized (pjsua_app.class) {
            settings = read;
        }
        log("pjsua started, local address " + read.get("--ip-addr"));
        log("Account " + read.get("--id") + " added, registering with " + read.get("--registrar")
                + " as " + read.get("--username"));
        // Nothing is registered or sent on the network here; the thread only waits for "q".
        try {
            quit.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        log("PJSUA destroyed");
    }

    public static String getMessage() {
        try {
            return log.take();
        } catch (InterruptedException e) {
            // An interrupted wait gives an empty line; the caller's loop decides whether to go on.
            return "";
        }
    }

    /** The display of the last message is done; lines are queued, so nothing waits on it. */
    public static void finishDisplayMsg() {
    }

    public static synchronized void deinitApp() {
        remote = null;
        state = "NULL";
        settings = new HashMap<String, String>();
    }

    /** One console line, as typed at pjsua's prompt. */
    public static synchronized void input(String line) {
        line = line.trim();
        String asked = prompt;
        prompt = "";
        if (asked.equals("m")) {
            call(line);
        } else if (asked.equals("a")) {
            answer(line);
        } else if (line.equals("m")) {
            prompt = "m";
            log("Make call: (empty to cancel)");
        } else if (line.equals("a")) {
            prompt = "a";
            log("Answer with code (100-699) (empty to cancel):");
        } else if (line.equals("h")) {
            if (remote == null) {
                log("No current call");
            } else {
                disconnect(state.equals("EARLY") ? "603 (Decline)" : "200 (Normal call clearing)");
            }
        } else if (line.equals("q")) {
            log("Quitting");
            quit.countDown();
        } else if (line.length() > 0) {
            log("Invalid command '" + line + "'");
        }
    }

    /** The SIP URI of the call in progress, or null. */
    public static synchronized String currentCall() {
        return remote;
    }

    /** The network rings this phone: a call from the given URI arrives. */
    public static synchronized void ringIncoming(String from) {
        if (remote != null) {
            log("Incoming call from " + from + " rejected: busy");
            return;
        }
        remote = from;
        log("Incoming call for account " + settings.get("--id") + "! From: " + from);
        setState("EARLY");
    }

    /** The far end hangs up the current call. */
    public static synchronized void remoteHangup() {
        if (remote != null) {
            disconnect(state.equals("EARLY") ? "487 (Request Terminated)" : "200 (Normal call clearing)");
        }
    }

    private static void call(String uri) {
        if (uri.isEmpty()) {
            return;
        }
        if (!uri.matches("sip:[^@\\s]+@[^@\\s]+")) {
            log("Invalid URI '" + uri + "'");
            return;
        }
        if (settings.isEmpty()) {
            log("Unable to make call: no account");
            return;
        }
        if (remote != null) {
            log("Unable to make call: a call is in progress");
            return;
        }
        remote = uri;
        log("Making call to " + uri);
        setState("CALLING");
        // The call is confirmed at once, where pjsua waits for the far end to answer.
        connected();
    }

    private static void answer(String code) {
        if (code.isEmpty()) {
            return;
        }
        if (remote == null || !state.equals("EARLY")) {
            log("No pending incoming call");
        } else if (!code.matches("[1-6][0-9][0-9]")) {
            log("Invalid code " + code);
        } else if (code.equals("200")) {
            connected();
        } else if (code.compareTo("300") >= 0) {
            disconnect(code + " (Answered " + code + ")");
        } else {
            log("Call " + remote + " answered with " + code);
        }
    }

    private static void connected() {
        setState("CONNECTING");
        setState("CONFIRMED");
        log("Turning sound device ON");
    }

    private static void disconnect(String reason) {
        log("Call 0 is DISCONNECTED [reason=" + reason + "]");
        remote = null;
        state = "NULL";
        log("Turning sound device OFF");
    }

    private static void setState(String next) {
        state = next;
        log("Call 0 state changed to " + next);
    }

    private static void log(String line) {
        log.add(line);
    }
}
