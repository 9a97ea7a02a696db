package cn.valrenix.plugin.ui.filler;

import android.app.Activity;
import android.os.Bundle;

import com.evveza.adreader.R;

import java.util.Date;

/**
 * Activity that only inflates its layout; the other members print, throw or return without
 * touching activity state.
 */
public class EmptyActivity extends Activity {

    /**
     * Ignores args and prints a fixed line to standard output; the numbered copies behave the
     * same.
     */
    public static void printHello1(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello2(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello3(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello4(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello5(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello6(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello7(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello8(String args[]) {
        System.out.println("Hello");
    }

    /**
     * super.onCreate must run before setContentView so the activity is initialised when the view
     * is attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qc_cn_valrenix_plugin_ui_btxqlc2_activity_jhhaoc2);
    }

    /**
     * Always throws: the checked exception is wrapped in a RuntimeException carrying the message
     * "Failed" as its cause.
     */
    public void throwFailure1() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Each comparison reads the wall clock again, so the branches compare different samples. The
     * wall clock can be set backwards, which the first branch reports.
     */
    public void checkClockMonotonic1() {
        long ct = System.currentTimeMillis();
        // A fresh read smaller than ct means the system time moved back between reads.
        if (System.currentTimeMillis() < ct) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == ct) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockMonotonic2() {
        long ct = System.currentTimeMillis();
        if (System.currentTimeMillis() < ct) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == ct) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockMonotonic3() {
        long ct = System.currentTimeMillis();
        if (System.currentTimeMillis() < ct) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == ct) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockMonotonic4() {
        long ct = System.currentTimeMillis();
        if (System.currentTimeMillis() < ct) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == ct) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Returns a new Date holding the current time on every call.
     */
    public Date now1() {
        return new Date();
    }

    public Date now2() {
        return new Date();
    }

    public Date now3() {
        return new Date();
    }

    public void checkClockMonotonic5() {
        long ct = System.currentTimeMillis();
        if (System.currentTimeMillis() < ct) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == ct) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Counts i from 0 to 9 with an empty body; it has no side effect.
     */
    public void idleLoop1() { // loop with idle statement
        for (int i = 0; i < 10; ++i) {
        }
    }

    public void idleLoop2() { // loop with idle statement
        for (int i = 0; i < 10; ++i) {
        }
    }
}
