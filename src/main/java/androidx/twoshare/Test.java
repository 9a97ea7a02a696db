/*
 * Activity whose visible content ends up as one TextView showing text decoded from charData. The
 * constructor and onCreate run the same state loop: it reads a key from TextLookup, and only when
 * that key is non-negative does it decode a string, parse it as a number and print it.
 */
package androidx.twoshare;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Test extends Activity{

    public Test() {
        int key = TextLookup.nextKey();
        int state = 1616;
        // State starts at 1616 and each pass XORs it with 0x661: 1616 gives 49, which picks 1709
        // or 1678 from the key's sign, and those give 204 (parse and print) or 239 (plain return),
        // so the loop ends on its second pass.
        while (true) {
            state ^= 0x661;
            switch (state) {
                case 14:
                default:
                    continue;
                case 204:
                    String s = ShortTextDecoder.decodeText("BntxXENMPvBu6hxC2");
                    Long l = Long.decode(s);
                    System.out.println(l);
                    return;
                case 49:
                    if (key >= 0) {
                        state = 1709;
                    } else {
                        state = 1678;
                    }
                    continue;
                case 239:
                    return;
            }
        }
    }

    private static final short[] charData = {27438,-29264,-25072,-28409};
    
    @Override
    public final void onCreate(Bundle bd){
        super.onCreate(bd);
        // Each setContentView replaces the previous content, so only the TextView set below stays
        // on screen.
        setContentView(0x7f040003);
        setContentView(0x7f040000);
        setContentView(0x7f040001);
        setContentView(0x7f040002);
        TextView tv = new TextView(this);
        tv.setText(ShortTextDecoder.decodeChars(charData, 0, 4, 1637));
        setContentView(tv);
    
        int key = TextLookup.nextKey();
        int state = 1616;
        while (true) {
            state ^= 0x661;
            switch (state) {
                case 14:
                default:
                    continue;
                case 204:
                    String str = "5Z1QmlcYSuLE3";
                    String s = TextLookup.decodeText(str);
                    Float f = Float.valueOf(s);
                    System.out.println(f);
                    return;
                case 49:
                    if (key >= 0) {
                        state = 1709;
                    } else {
                        state = 1678;
                    }
                    continue;
                case 239:
                    return;
            }
        }
    }
}
