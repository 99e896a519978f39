/*
 * Receives protocol traffic delivered as intents and routes it. onCreate creates the RemoteAgent,
 * hands it to LWP and PushDispatch, loads an optional Extension named in the "lwp.extension"
 * meta-data and binds the remote AIDL service. onStartCommand reassembles split message bundles,
 * decodes them and sends requests to PushDispatch and responses to the agent, while token actions
 * go to the extension. onBind returns null, so clients reach this service only by starting it.
 */
package com.selrovel.protocol.android;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.selrovel.protocol.IAidlService;
import com.selrovel.protocol.android.agent.RemoteAgent;
import com.selrovel.protocol.core.Message2;
import com.selrovel.protocol.core.MessageCodec;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.push.PushDispatch;
import com.selrovel.protocol.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.AidlServiceConnection;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ReceiveService extends Service {
    public RemoteAgent agent;
    /**
     * Holds partly received messages by bundle-id until every part is in; an entry is removed once
     * its message is complete. It is read and written only through assembleBundle.
     */
    Map<String, MessageCodec.BundleAssembler> pendingBundles = new HashMap<String, MessageCodec.BundleAssembler>();
    Extension extension;

    private ServiceConnection serviceConnection;

    public ReceiveService() {
        super();
        this.serviceConnection = new AidlServiceConnection(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.agent = new RemoteAgent();
        this.extension = createExtension();
        LWP.setAgent(agent);
        PushDispatch.setRemoteAgent(agent);
        bindRemoteService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed delivers a null intent.
        String action = intent == null ? null : intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            LWP.Action lwpAction = LWP.Action.of(action);
            switch (lwpAction) {
                case MESSAGE:
                    Bundle bundle = intent.getExtras();
                    // assembleBundle returns null for a bundle without a bundle-id, which is then
                    // decoded as is; otherwise an incomplete assembler ends the call early and a
                    // complete one supplies the base bundle holding the joined payload.
                    MessageCodec.BundleAssembler assembler = assembleBundle(bundle);
                    if (assembler != null) {
                        if (assembler.isIncomplete())
                            return super.onStartCommand(intent, flags, startId);
                        else
                            bundle = assembler.bundle;
                    }
                    Message2 message = MessageCodec.decode(bundle);
                    // Anything that decodes to something other than a Request is cast to Response,
                    // so any other type throws ClassCastException here.
                    if (message instanceof Request)
                        PushDispatch.dispatch((Request)message);
                    else
                        agent.onResponse((Response) message);
                    break;
                // The extension is null when the meta-data is missing or its class fails to load.
                case TOKEN_INVALID:
                    if (this.extension != null)
                        this.extension.tokenInvalid();
                    break;
                case TOKEN_REQUIRED:
                    if (this.extension != null)
                        this.extension.tokenRequired();
                    break;
                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Extension createExtension() {
        Extension extension = null;
        try {
            String klass = readMetaData("lwp.extension");
            // The named class must have a public constructor taking a Context; any exception on
            // the way leaves the extension null.
            if (klass != null)
                extension = (Extension)Class.forName(klass).getConstructor(Context.class)
                        .newInstance(getApplicationContext());
        } catch (Exception ignore) {
        }
        return extension;
    }

    private String readMetaData(String key) {
        String result = null;
        try {
            ApplicationInfo info = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A null metaData bundle throws NullPointerException here, which this method does not
            // catch; the catch in createExtension turns it into a null extension.
            result = info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return result;
    }

    // A message may arrive split over several bundles; collect the parts until all are there
    private MessageCodec.BundleAssembler assembleBundle(Bundle bundle) {
        MessageCodec.BundleAssembler assembler = null;
        // Example: three parts share a bundle-id; the first two leave the assembler incomplete and
        // the caller stops, the third completes it, their payloads are joined into the stored base
        // bundle, and the id is dropped from pendingBundles.
        if (bundle.containsKey("bundle-id")) {
            String bundleId = bundle.getString("bundle-id");
            int bundleSeq = bundle.getInt("bundle-seq");
            byte[] payload = bundle.getByteArray("payload");
            assembler = pendingBundles.get(bundleId);
            if (assembler == null) {
                assembler = new MessageCodec.BundleAssembler();
                pendingBundles.put(bundleId, assembler);
            }
            // Only the part carrying bundle-total supplies the base bundle and the expected count;
            // other parts add their payload bytes alone.
            if (bundle.containsKey("bundle-total")) {
                int total = bundle.getInt("bundle-total");
                assembler.bundle = bundle;
                assembler.total = total;
            }
            assembler.add(bundleSeq, payload);
            if (!assembler.isIncomplete()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // Parts are joined in the order of the assembler's parts list; the IOException
                // catch only satisfies the exception declared by OutputStream.write, since a
                // ByteArrayOutputStream writes to memory.
                for (int i = 0; i < assembler.parts.size(); i++) {
                    try {
                        buffer.write(assembler.parts.get(i));
                    } catch (IOException ignore) {
                    }
                }
                assembler.bundle.putByteArray("payload", buffer.toByteArray());
                IOUtils.closeQuietly(buffer);
                pendingBundles.remove(bundleId);
            }
        }
        return assembler;
    }

    private void bindRemoteService() {
        // The intent's action is the IAidlService class name, and BIND_AUTO_CREATE creates the
        // remote service if it is not running; the outcome is only logged.
        if (bindService(new Intent(IAidlService.class.getName()), serviceConnection, Service.BIND_AUTO_CREATE))
            Log.w("lwp", "[Processor] bind success");
        else
            Log.e("lwp", "[Processor] bind failed");
    }
}
