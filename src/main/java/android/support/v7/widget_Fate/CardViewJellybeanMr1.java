/*
 * Installs a rounded-rectangle drawing helper that uses Canvas.drawRoundRect directly, by writing
 * it into a static field of RoundRectDrawableWithShadow. The helper's instance initializer, its
 * draw method and this class's constructor each run the same small state loop. That loop reads a
 * flag value and prints one decoded number only when the flag is non-negative.
 */
package android.support.v7.widget_Fate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.StringDecoder;

import androidx.twoshare.ShortTextDecoder;
import androidx.twoshare.TextLookup;

class CardViewJellybeanMr1 extends CardViewGingerbread {

    @Override
    public void initStatic() {
        // Assigning the static field replaces any helper installed earlier, so the choice is
        // shared by all code that reads RoundRectDrawableWithShadow.sRoundRectHelper.
        RoundRectDrawableWithShadow.sRoundRectHelper =
                new RoundRectDrawableWithShadow.RoundRectHelper() {
                    {
                        int i = ShortTextDecoder.flagValue();
                        int i1 = 1616;
                        // Trace: 1616 ^ 0x661 = 49. With a non-negative flag, 1709 ^ 0x661 = 204,
                        // so the value is printed and control falls into case 239 and leaves. With
                        // a negative flag, control breaks out of the switch, and 1678 ^ 0x661 =
                        // 239 exits without printing.
                        l1: while (true) {
                            i1 ^= 0x661;
                            switch (i1) {
                                case 14:
                                    break;

                                case 49:
                                    if (i >= 0) {
                                        i1 = 1709;
                                        continue;
                                    }
                                    break;

                                case 204:
                                    {
                                        // Double.parseDouble throws NumberFormatException on
                                        // non-numeric text, which would abort construction of the
                                        // helper and so initStatic.
                                        double parseDouble = Double.parseDouble(TextLookup.decode("mttxLnRW1GMyMUSfj2N1jeJYA"));
                                        System.out.println(parseDouble);
                                    }

                                case 239:
                                    break l1;

                                default:
                                    continue;
                            }
                            i1 = 1678;
                        }
                    }

                    @Override
                    public void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius,
                            Paint paint) {
                        // Both radii get the same cornerRadius, so the corners are circular;
                        // drawing happens before the loop, so it occurs whatever the flag is.
                        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
                        int i = StringDecoder.flagValue();
                        int i1 = 1616;
                        while (true) {
                            i1 ^= 0x661;
                            switch (i1) {
                                case 14:
                                    break;

                                case 49:
                                    if (i >= 0) {
                                        i1 = 1709;
                                        continue;
                                    }
                                    break;

                                case 204:
                                    {
                                        float parseFloat = Float.parseFloat(StringDecoder.decode("NE5cipOu8uz1L1gF"));
                                        System.out.println(parseFloat);
                                    }

                                case 239:
                                    // Case 204 has no break, so after printing it falls through to
                                    // this return.
                                    return;

                                default:
                                    continue;
                            }
                            i1 = 1678;
                        }
                    }
                };
    }

	// State loop: prints a decoded value when the flag is non-negative, then ends.
	public CardViewJellybeanMr1() {
		int i = TextLookup.flagValue();
		int i1 = 1616;
		while (true) {
			i1 ^= 0x661;
			switch (i1) {
			case 14:
				break;

			case 49:
				if (i >= 0) {
					i1 = 1709;
					continue;
				}
				break;

			case 204:
				{
					// Integer.decode accepts decimal, 0x/# hexadecimal and leading-zero octal
					// forms, and throws NumberFormatException otherwise.
					Integer integer = Integer.decode(StringDecoder.decode("2p9l"));
					System.out.println(integer);
				}

			case 239:
				return;

			default:
				continue;
			}
			i1 = 1678;
		}
	}
}
