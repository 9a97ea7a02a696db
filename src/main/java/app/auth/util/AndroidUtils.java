/*
 * Static helpers for an Android client: package signature digests, SHA-1 hex, Base64 coding,
 * building and parsing query strings, hiding the keyboard, checking permissions and network,
 * reading package info, and validating incoming scheme URIs. The methods share no state. Several
 * of them catch failures and return a fallback such as an empty string, false, "0" or null instead
 * of throwing.
 */
package app.auth.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Set;

public class AndroidUtils {

    /**
     * SHA-1 of the first signature of the given package, as upper-case hex.
     */
    public static String getSignatureSha1(Context context, String packageName) {
        // Stays empty when the context is null, the package name is empty, the package has no
        // signatures or the lookup throws; only the first signature is hashed.
        String signatureHash = "";
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                if (signatures.length > 0) {
                    Signature signature = signatures[0];
                    signatureHash = sha1Hex(signature.toByteArray(), false);
                }
            } catch (Throwable e) {
                Logger2.log(e);
            }
        }
        return signatureHash;
    }

    /**
     * First signature of the given package, encoded by ByteEncoder.
     */
    public static String getSignatureHash(Context context, String packageName) {
        // Same fallbacks as getSignatureSha1: an empty string for a null context, an empty package
        // name, no signatures or any failure.
        String signatureHash = "";
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                if (signatures.length > 0) {
                    Signature signature = signatures[0];
                    signatureHash = app.auth.core.codec.ByteEncoder.encode(signature.toByteArray(), false);
                }
            } catch (Throwable e) {
                Logger2.log(e);
            }
        }
        return signatureHash;
    }

    /**
     * SHA-1 digest as hex, upper case unless lowerCase is set.
     */
    public static String sha1Hex(byte[] bytes, boolean lowerCase) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digestBytes = sha1.digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digestBytes) {
                // Formatting a Byte with %02x treats negative values as unsigned, so each digest
                // byte gives exactly two digits and the 20-byte SHA-1 gives 40 characters.
                hex.append(String.format("%02x", b));
            }
            return lowerCase ? hex.toString() : hex.toString().toUpperCase();
        } catch (Exception e) {
            Logger2.log(e);
            return "";
        }
    }

    /**
     * Encodes with the standard Base64 alphabet and '=' padding, walking the input six bits at a
     * time; for example {0x4D, 0x61} gives "TWE=".
     */
    public static String base64Encode(byte[] bytes){
        char[] codec_table = {
                'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
                'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
                'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
                'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
                'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
                'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
                'w', 'x', 'y', 'z', '0', '1', '2', '3',
                '4', '5', '6', '7', '8', '9', '+', '/'
        };
        //---- begin base64 encoding
        int total_bits = bytes.length * 8;
        // cur_6bits is how many bits the next character takes from the following byte, and
        // leftover_bits is how many unused low bits remain in the current byte; a leftover of 0
        // means a fresh byte starts, and a cur_6bits of 0 means the current byte's low six bits
        // fill the character.
        int cur_6bits = 6;
        int leftover_bits = 0;
        int cur_byte_index = 0, cur_char_index = 0;
        byte mask = 0x3f;

        StringBuilder builder = new StringBuilder();
        byte[] input_bytes = bytes;
        // cur_char_index counts input bits consumed, and cur_byte_index = cur_char_index / 8 is
        // the byte holding the next unused bit; the loop runs while a full six bits remain.
        while (total_bits - cur_char_index >= 6) {
            byte index = 0;
            if (leftover_bits <= 0 || cur_6bits <= 0) {
                if (leftover_bits == 0) {
                    index = (byte) ((input_bytes[cur_byte_index] & 0xff) >> (8 - cur_6bits));
                    leftover_bits = 2;
                    cur_6bits = 4;
                }
                else if (cur_6bits == 0) {
                    index = (byte) (input_bytes[cur_byte_index] & mask);
                    leftover_bits = 0;
                    cur_6bits = 6;
                }
            }
            else {
                // Split case, e.g. the second character of {0x4D, 0x61}: 0x4D << 4 gives 0xD0, OR
                // with 0x61 >> 4 gives 0xD6, masking gives 0x16 ('W'); then leftover_bits becomes
                // 4 and cur_6bits 2.
                index = (byte) ((input_bytes[cur_byte_index] & 0xff) << cur_6bits);
                index |= (byte) ((input_bytes[cur_byte_index + 1] & 0xff) >> (8 - cur_6bits));
                index &= mask;
                leftover_bits = 8 - cur_6bits;
                cur_6bits = 6 - leftover_bits;
            }

            builder.append(codec_table[index]);

            cur_char_index += 6;
            cur_byte_index = cur_char_index / 8;
        }

        // process left byte
        if (total_bits - cur_char_index > 0) {
            // Fewer than six bits remain, all at the bottom of the last byte; the left shift fills
            // the character's low bits with zeros, e.g. 0x61 << 2 masked to 0x04 gives 'E'.
            byte index = (byte) (input_bytes[input_bytes.length - 1] << (6 - (total_bits - cur_char_index)));
            index &= mask;
            builder.append(codec_table[index]);
        }

        // append padding
        for (int i = 0; i < total_bits % 3; i++) {
            builder.append("=");
        }
        //---- end base64 encoding

        return builder.toString();
    }

    public static String base64Decode(String base64String) {
        // The decoded bytes become a String in the platform default charset; input that is not
        // valid Base64 makes android.util.Base64.decode throw IllegalArgumentException.
        byte[] bytes = android.util.Base64.decode(base64String, android.util.Base64.DEFAULT);
        return new String(bytes);
    }

    /**
     * Joins the non-empty entries as key=value pairs separated by '&'.
     */
    public static String buildQueryString(HashMap<String, String> param) {
        // Pairs follow the HashMap's iteration order; e.g. {a=1, b=""} gives "a=1", an empty map
        // gives "" and a null map throws.
        StringBuilder qs = new StringBuilder();
        Set<String> keySet = param.keySet();
        for (String key : keySet) {
            String value = param.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (qs.length() != 0) {
                    qs.append("&");
                }
                qs.append(key);
                qs.append("=");
                qs.append(value);
            }
        }
        return qs.toString();
    }

    /**
     * Parses the query part (after '?', if any) into a map of key=value pairs.
     */
    public static HashMap<String, String> parseQueryString(String param) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(param)) {
            return paramMap;
        }
        String[] kvStrings;
        if (param.contains("?")) {
            try {
                param = param.substring(param.indexOf("?") + 1, param.length());
            } catch (Exception e) {
                Logger2.log(e);
            }
        }
        kvStrings = param.split("&");
        for (String kvString : kvStrings) {
            // Only the first '=' separates key from value; a pair with no '=' or an empty value
            // is skipped; a repeated key keeps its last value.
            String[] kv = kvString.split("=", 2);
            // For example "a=1&b=&c=x=y" gives {a=1, c=x=y}.
            if (kv.length == 2 && kv[1].length() > 0) {
                paramMap.put(kv[0], kv[1]);
            }
        }
        return paramMap;
    }

    /**
     * Hides the soft keyboard for the currently focused view.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Acts only when the input method is active and a focused view with a window token exists;
        // otherwise it does nothing.
        if (imm.isActive()
                && activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.
                            getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Throws IllegalArgumentException, not NullPointerException, when object is null.
     */
    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Reports whether Class.forName can find the named class; exceptions other than
     * ClassNotFoundException propagate.
     */
    public static boolean hasSapiSdk() {
        try {
            Class.forName("com.baidu.sapi2.SapiAccountManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Checks only that an active network exists, not that it is connected; a null context
            // or any thrown error gives false.
            if (networkInfo != null) {
                available = true;
            }
        } catch (Throwable e) {
            Logger2.log(e);
        }

        return available;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermission(String permissionName, Context context) {
        try {
            boolean hasPermission = false;
            int sdkVersion = Build.VERSION.SDK_INT;
            // API 23 and above use checkSelfPermission and earlier versions use
            // checkCallingOrSelfPermission; any exception, such as one from a null context, gives
            // false.
            if (sdkVersion >=23) {
                int result = context.checkSelfPermission(permissionName);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                }
            } else {
                int result = context.checkCallingOrSelfPermission(permissionName);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                }
            }
            return hasPermission;
        } catch (Exception e) {
        }
        return false;
    }

    public static String getVersionName(Context context) {
        // Falls back to "0" when the package lookup throws.
        String versionName = "0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Throwable e) {
            Logger2.log(e);
        }
        return versionName;
    }

    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Returns the app's label; null if any step throws.
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Throwable e) {

        }
        return null;
    }

    public static boolean isValidSchemeUri(String schemeUri) {
        if (TextUtils.isEmpty(schemeUri)) {
            return false;
        }
        Uri uri = Uri.parse(schemeUri);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String sign = uri.getQueryParameter("sign");
        sign = Uri.decode(sign);
        String client_id = uri.getQueryParameter("client_id");
        client_id = Uri.decode(client_id);
        String cmd = uri.getQueryParameter("cmd");
        cmd = Uri.decode(cmd);
        String template = uri.getQueryParameter("tpl");
        template = Uri.decode(template);
        // All four query values must be non-empty after decoding, or the URI is rejected.
        String[] params = new String[]{sign, client_id, cmd, template};
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return false;
            }
        }

        // scheme and host must match the configured ones
        String targetScheme = SchemeConfig.getSchemeHost();
        if (!targetScheme.equals(uri.getScheme() + "://" + uri.getHost())) {
            return false;
        }
        return true;
    }
}
