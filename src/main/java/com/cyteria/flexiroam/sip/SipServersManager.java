package com.cyteria.flexiroam.sip;

import android.content.Context;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.http.HttpPostClient;
import com.cyteria.flexiroam.settings.SettingsEditor;
import com.cyteria.flexiroam.util.StringUtils;
import com.jalvatra.account.AccountManager;
import com.jalvatra.sip.SipManagerException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SipServersManager {

    /**
     * Static, so every instance shares and replaces the same list; entries are ServerEntry
     * objects.
     */
    private static ArrayList serverList = new ArrayList();
    /**
     * "turn_disabled" is the sentinel meaning no TURN server; isTurnEnabled compares against it.
     */
    private String turnServer = "turn_disabled";
    private Context context;
    Boolean serversLoaded;
    private int serverCounter = 0;
    Boolean syncInProgress = false;

    public SipServersManager(Context context) {
        this.context = context;
        serverCounter = 0;
    }

    /**
     * Initializes SipServersManager: in the push scenario applies the cached
     * server list, otherwise asynchronously updates the servers list.
     * @param push check if push notification is received
     * @return always 0
     */
    public int initServers(Boolean push) {

        Logger.info("SipServersManager called init(), serverCounter: " + serverCounter);

        // Push start uses only the cached list and never starts a network sync; a missing cache
        // yields an empty string and a logged parse error.
        if (push) { // caching servers used only in push scenario
            String cachedServerList = loadCachedServerList(); // load from cache
            try {
                applyServerList(cachedServerList);
            } catch (JSONException e) {
                Logger.error("SipServersManager: problem parsing servers for push", e);
            }
        }
        else {
            requestSync();
        }

        return 0;
    }

    /**
     *  Acquires lock and increments server requests counter, checks if sync is necessary.
     */
    private synchronized void requestSync() {

        serverCounter++;

        boolean serversNotLoaded = (serverList.size() == 0);
        // The counter was just incremented, so this is always true and every request reaches
        // startSync.
        boolean alreadyRequested = serverCounter > 0;
        boolean serverRequestLost = (serverCounter == 0);

        if (serversNotLoaded || alreadyRequested || serverRequestLost) {
            startSync();
        }
    }

    /**
     * Start synchronize operations
     * Fetch servers from web server
     * Save it to cache
     *
     */
    private void startSync() {

        // syncInProgress is a Boolean that is reassigned, so the monitor taken here can be a
        // different object from the one another thread locks.
        synchronized (syncInProgress) {

            if (syncInProgress) {
                rejectSyncRequest();
                return;
            }
            else {
                syncInProgress  = true;
            }
        }

        ServerListCallback callback = new ServerListCallback(this);
        Logger.debug("SipServersManager: thread start");
        // The fetch runs off the caller's thread; the callback clears syncInProgress when it
        // finishes.
        ServerFetchThread thread = new ServerFetchThread(this);
        thread.setCallback(callback);
        thread.start();
    }

    /**
     * Sync is already in progress, ignore new request
     */
    private void rejectSyncRequest() {
        Logger.warn("SipServersManager: sync in progress droping new request!");
    }

    /**
     * Compares the resolved SIP server and the TURN setting with stored values and restarts or
     * reregisters only when something changed.
     */
    final synchronized void checkServerChange() {

        Logger.debug("SipServersManager: check for server change");

        AccountManager accountManager = VippieApplication.getAccountManager();
        String oldServer = accountManager.getSipServer();
        String newServer = resolveServer(accountManager.getUsername());

        Logger.debug("SipServersManager: server old: " + oldServer + "new: " + newServer);
        Logger.debug("SipServersManager: turn server : " + turnServer);

        String turnServerOld = accountManager.getTurnServer();
        // The old TURN value must be read before saveTurnSettings overwrites it, or no change
        // would ever be seen.
        saveTurnSettings();

        boolean turnServerChanged = !this.turnServer.equals(turnServerOld);
        // An empty resolved server means no prefix matched and keeps the current server.
        boolean serverChanged = !newServer.equals("") && !oldServer.equals(newServer);

        if (serverChanged) {
            Logger.debug("SipServersManager: server changed, will reregister, old: " + oldServer + "new: " + newServer);
            accountManager.setSipServer(newServer);
        }
        else { // no new server resolved, or it is the current one
            serverChanged = false;
        }

        // A TURN change needs a full stop and start of the SIP manager; it takes precedence over a
        // plain reregister, which is then skipped.
        if (turnServerChanged) {
            VippieApplication.getSipManager().stop();
            try {
                VippieApplication.getSipManager().start(false);
                VippieApplication.onSipManagerStarted();
            } catch (SipManagerException e) {
                Logger.warn("SipServersManager: Problem starting sipManager");
            }
        }
        else if (serverChanged) {
            VippieApplication.getSipManager().reregister();
        }

        // Resetting the counter here marks that the request has been served.
        serverCounter = 0;
    }

    /**
     * Saves turn configuration in preferences
     */
    private void saveTurnSettings() {

        SettingsEditor editor = VippieApplication.getAccountManager().edit();
        editor.entry("settings_key_enabled_turn").setBoolean(isTurnEnabled());
        editor.entry("settings_key_turn_server").setString(turnServer);
        // The STUN mode is 0 when TURN is enabled and 1 otherwise.
        editor.entry("settings_key_stun_mode").setInt(isTurnEnabled() ? 0 : 1);

        editor.commit();
    }

    /**
     * Return information whenever turn is enabled or not
     * @return if turn is enabled
     */
    private boolean isTurnEnabled() {
        return !"turn_disabled".equals(turnServer);
    }

    /**
     * Resolves the server address for a dial string by picking the server
     * whose prefix is the longest one matching the start of the dial string.
     *
     * @param uri dial string
     * @return server address, or empty string if none matches
     */
    public static String resolveServer(String uri) {

        AccountManager accountManager = null;
        String result = "";
        accountManager = VippieApplication.getAccountManager();

        if (isServerReady(uri, accountManager)) {

            // Check dialstring.
            ServerEntry serverAddress = null;
            int longestPrefix = 0;
            // Unreachable for an empty uri only if accountManager usage is harmless; an empty or
            // null dial string returns the empty result.
            if (StringUtils.isEmpty(uri) || (uri.length() <= 0)) {
                return result;
            }

            // Loop through server list and set the longest prefix to selected
            // server.
            for (int i = 0; i < serverList.size(); i++) {
                // Strict less-than keeps the first of several equal-length matches. Example:
                // prefixes "44" and "441" for "44123" select "441".
                if (uri.startsWith(((ServerEntry) serverList.get(i)).getPrefix())
                        && longestPrefix < ((ServerEntry) serverList.get(i)).getPrefix()
                        .length()) {
                    serverAddress = (ServerEntry) serverList.get(i);
                    longestPrefix = ((ServerEntry) serverList.get(i)).getPrefix().length();
                }
            }
            // if we have something set it as selected server
            if (serverAddress != null) {
                result = serverAddress.getDns();
            }
        } else {
            result = accountManager.getSipServer();
        }

        return result;
    }

    /**
     * A URI without display name whose user starts with "int" gets the user minus "int" quoted in
     * front. Example: user "int123" gives "\"123\"" followed by the raw number. Every "int" in the
     * user is removed, not only the leading one.
     */
    public static String formatDialNumber(String rawNumber) {

        SipUri rawUri = SipUri.parse(rawNumber);

        if (rawUri.getDisplayName() == null && rawUri.getUser().startsWith("int")) {
            return String.format("\"%s\"%s", rawUri.getUser().replace("int", ""),
                    rawNumber);
        }

        return rawNumber;
    }

    public static String normalizeCallerId(String callerId) {

        SipUri uri = SipUri.parse(callerId);

        // without a display name the user part is used as display name
        if (uri.getDisplayName() == null) {

            // The user part doubles as the display name, so the plus prefix below applies to it.
            uri = SipUri.create(uri.getUser(), uri.getHost(), uri.getUser(), uri
                    .getPort());
            Logger.debug("SipServersManager no displayname in incoming call, swapping to user: "
                    + uri.getUser());
        }

        return SipUri.withDisplayName(callerId, addPlusPrefix(uri.getDisplayName())).toFullString();
    }

    /**
     * Adds a plus sign in front of the number unless it already has one
     *
     * @param number number to prefix
     * @return string
     */
    public static String addPlusPrefix(String number) {

        // Special numbers and numbers already starting with "+" are returned unchanged.
        if (SipCallRecorder.isSpecialNumber(number) || number.startsWith("+"))
            return number;

        String PLUS = "+";
        return PLUS + number;
    }

    /**
     * Always reports the server list as usable for the dialed uri.
     *
     * @param uri          uri that will be dialed
     * @param accProvider  account settings
     * @return always true
     */
    private static boolean isServerReady(String uri, AccountManager accProvider) {
        return true;

    }

    /**
     * Downloads the server list from the web server, falls back to the cache
     * on a too short response, applies it and writes it to the cache.
     */
    final boolean fetchServersFromWeb() {

        Logger.info("SipServersManager: reading servers from webserver");

        String serversResponse;
        HttpPostClient httpClient = new HttpPostClient();
        try {
            String url = "https://servers.example/balancing.ashx";

            serversResponse = httpClient.post(null, url);
            Logger.debug("response: " + serversResponse);

        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }

        // Responses under 10 characters are treated as unusable and replaced by the cached copy,
        // which is then written back to the cache.
        if (serversResponse.length() < 10) {
            serversResponse = loadCachedServerList();
        }
        try {
            // A parse failure leaves the previous list in place and nothing is cached.
            applyServerList(serversResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        cacheServerList(serversResponse);

        Logger.info("SipServersManager: reading servers from webserver done");
        return true;

    }

    /**
     * Applies servers and turn data from server response.
     * @param serversResponse server list JSON
     * @throws JSONException if the response cannot be parsed
     */
    private void applyServerList(String serversResponse) throws JSONException {

        ArrayList list = parseServerList(serversResponse);
        // The list is replaced only after parsing succeeded, so a bad response never empties it.
        serverList.clear();
        serverList.addAll(list);

        turnServer = parseTurnServer(serversResponse);

        // A forced default overrides any TURN value from the response.
        if (VippieApplication.getAccountManager().isDefaultTurnForced()) {
            setDefaultTurn();
        }
    }

    /**
     * Sets Turn server to default value
     */
    private void setDefaultTurn() {
        turnServer = "turn.example:3478";
    }

    /**
     * Parse JSON object as string, taking 'servers' entry and creates list of server entries.
     * @param serversResponse response from servers API
     * @return list of server entries
     * @throws JSONException if the response cannot be parsed
     */
    public static ArrayList parseServerList(String serversResponse) throws JSONException {

        final String PREFIX = "prefix";
        final String DNS = "dns";
        final String SERVERS = "servers";

        JSONObject json = new JSONObject(serversResponse);
        JSONArray servers = json.getJSONArray(SERVERS);

        ArrayList newServerList = new ArrayList(servers.length());
        for (int i = 0; i < servers.length(); i++) {
            // getString throws when an entry lacks prefix or dns, which fails the whole list.
            String prefix = servers.getJSONObject(i).getString(PREFIX);
            String dns = servers.getJSONObject(i).getString(DNS);

            newServerList.add(new ServerEntry(prefix, dns));
        }

        return newServerList;
    }

    /**
     * Parse json string taking 'turn' and parsing it to return string.
     * TURN server entry is returned as "host:port" e.g turn.example:3478"
     * @param serversResponse API response
     * @return turn server string
     */
    public static String parseTurnServer(String serversResponse) {

        final String TURN = "turn";

        // A missing or unparseable "turn" entry disables TURN instead of failing. Example:
        // "turn":"host" gives "host:3478".
        String result = "turn_disabled";
        try {
            JSONObject jsonTurn = new JSONObject(serversResponse);
            String turnHost = jsonTurn.getString(TURN);
            result = turnHost + ":3478";
        } catch (JSONException e) {
        }

        return result;
    }

    /**
     * Writes the server list response to the cache file.
     */
    private int cacheServerList(String serversResponse) {

        try {
            FileOutputStream fos = context.openFileOutput("vservlist",
                    Context.MODE_PRIVATE);
            fos.write(serversResponse.getBytes());
            fos.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Loads already downloaded server list from cache.
     *
     * @return cached server list, or empty string if none could be read
     */
    private String loadCachedServerList() {
        String ret = "";
        try {
            // Reads as many chars as fis.available() bytes; for multibyte text the buffer keeps
            // trailing null chars.
            FileInputStream fis = context.openFileInput("vservlist");
            InputStreamReader inputreader = new InputStreamReader(fis);

            char[] inputBuffer = new char[fis.available()];
            // read the data into the buffer
            inputreader.read(inputBuffer);
            ret = new String(inputBuffer);

            inputreader.close();
            fis.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Clears turn server and server list.
     */
    public void reset() {
        turnServer = "turn_disabled";
        serverList.clear();
    }

    public static boolean isOffnetOrVoicemailNumber(String remoteUri) {
        boolean ret = false;
        int start = remoteUri.indexOf("sip:");
        // Expects "sip:" before an "@"; without "@" substring throws.
        String number = remoteUri.substring(start + "sip:".length(), remoteUri
                .indexOf("@"));
        // The number counts if it contains "950msg", equals "750" or starts with "int".
        ret = number.contains("950msg");
        if (number.equals("750"))
            ret = true;
        if (number.startsWith("int"))
            ret = true;
        Logger
                .info("SipServersManager.isOffnetOrVoicemailNumber(): number:"
                        + number + " ? :  (" + ret + ")");

        return ret;
    }

}
