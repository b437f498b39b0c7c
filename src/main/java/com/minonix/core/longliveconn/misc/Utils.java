package com.minonix.core.longliveconn.misc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.minonix.core.longliveconn.entity.Packet;

import org.json.JSONObject;

import java.nio.charset.Charset;

public class Utils {
    private static final String LOG_TAG = "LLC-Utils";

    /**
     * The action of the answer to a pushed packet.
     */
    public static final String ACTION_PUSH_SYN = "push/syn";

    public enum SignatureComparisonResult {
        Equal, Unequal, Unknown
    }

    /**
     * The answer to the pushed packet {@code id}: a JSON packet of the same category with action
     * "push/syn", the id, a result code (0 taken, -9999 nobody took it), data and a message.
     */
    public static Packet makePushSyn(long id, byte category, int code, String data, String msg) {
        JSONObject body = new JSONObject();
        try {
            body.put("action", ACTION_PUSH_SYN);
            body.put("id", id);
            body.put("code", code);
            body.put("data", data);
            body.put("msg", msg);
        } catch (Exception e) {
            Log.e(LOG_TAG, "makePushSyn", e);
        }
        return new Packet(SnGen.getSn(), category, Packet.FORMAT_JSON,
                body.toString().getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Whether two installed packages are signed by the same key. A package always matches itself;
     * a package that is not installed or not signed gives Unknown.
     */
    public static SignatureComparisonResult compreSignature(Context context, String pkg1, String pkg2) {
        if (context == null || pkg1 == null || pkg2 == null) {
            return SignatureComparisonResult.Unknown;
        }
        if (pkg1.equals(pkg2)) {
            return SignatureComparisonResult.Equal;
        }
        int match = context.getPackageManager().checkSignatures(pkg1, pkg2);
        if (match == PackageManager.SIGNATURE_MATCH) {
            return SignatureComparisonResult.Equal;
        } else if (match == PackageManager.SIGNATURE_NO_MATCH) {
            return SignatureComparisonResult.Unequal;
        }
        return SignatureComparisonResult.Unknown;
    }
}
