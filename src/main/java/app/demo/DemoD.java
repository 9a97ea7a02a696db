/*
 * Standalone helpers with no fields: six greeting printers, four clock checks, five date getters,
 * three exception wrappers and two idle loops; no method calls another, so the order of use does
 * not matter.
 */
package app.demo;

import java.util.Date;

/**
 * 测试类D
 */
public class DemoD {
	
	/**
	 * Prints "Hello" and a newline; args is ignored, so it may be null.
	 */
	public static void sayHelloD(String[] args) {
		System.out.println("Hello");		
	}

	public static void sayHelloDTwo(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHelloDThree(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHelloDFour(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHelloDFive(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHelloDSix(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Each branch test calls System.currentTimeMillis() again, so firstTime meets two different
	 * later readings; the final else covers a first reading that is not earlier and a second that
	 * is later, the usual outcome once a millisecond has passed.
	 */
	public void checkClockH() {
		long firstTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < firstTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == firstTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public void checkClockI() {
		long firstTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < firstTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == firstTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	/**
	 * A new Date per call at the current millisecond; changing one returned object does not affect
	 * the Date returned by a later call.
	 */
	public Date getDateN() {
		return new Date();
	}

	/**
	 * Throws new Exception("Failed") and catches it in the same method, rethrowing it wrapped in a
	 * RuntimeException; the method never returns normally.
	 */
	public void throwWrappedE() {
		try {
			throw new Exception("Failed");
		}  catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}

	public void checkClockJ() {
		long firstTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < firstTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == firstTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public void throwWrappedF() {
		try {
			throw new Exception("Failed");
		}  catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}

	public Date getDateO() {
		return new Date();
	}

	public void throwWrappedG() {
		try {
			throw new Exception("Failed");
		}  catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}

	public void checkClockK() {
		long firstTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < firstTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == firstTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public Date getDateP() {
		return new Date();
	}

	public Date getDateQ() {
		return new Date();
	}

	public Date getDateR() {
		return new Date();
	}

	/**
	 * Ten empty iterations and nothing else.
	 */
	public void idleLoopP() {
		for (int i = 0; i < 10; i++) {
			}
	}

	public void idleLoopQ() {
		for (int i = 0; i < 10; i++) {
			}
	}
}
