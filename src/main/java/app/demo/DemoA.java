/*
 * Independent static greeting printers, clock-reading checks, fresh-date getters, an exception
 * wrapper and empty counting loops; the class holds no fields, so calls share no state and may
 * come in any order.
 */
package app.demo;

import java.util.Date;

/**
 * 测试类A
 */
public class DemoA {
	
	/**
	 * args is never read, so null is accepted; prints "Hello" and a line separator to standard
	 * output.
	 */
	public static void sayHello(String[] args) {
		System.out.println("Hello");		
	}

	public static void sayHelloTwo(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHelloThree(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHelloFour(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * firstTime is compared with a fresh clock read in each test, not with one saved value.
	 * Example: firstTime 1000, first read 1000 is not less, second read 1001 is not equal, so the
	 * forward message prints.
	 */
	public void checkClockForward() {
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
	 * Each call returns a new Date holding the current time in milliseconds.
	 */
	public Date getCurrentDate() {
		return new Date();
	}

	public void checkClockDirection() {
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
	 * Always throws: the checked Exception is caught at once and becomes the cause of a
	 * RuntimeException, so callers need no throws clause.
	 */
	public void throwWrapped() {
		try {
			throw new Exception("Failed");
		}  catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}

	public Date getTimestamp() {
		return new Date();
	}

	public void checkClockStability() {
		long firstTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < firstTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == firstTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public Date getNow() {
		return new Date();
	}

	public void checkClockJitter() {
		long firstTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < firstTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == firstTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public Date getInstant() {
		return new Date();
	}

	public void checkClockSkew() {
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
	 * Ten empty iterations, i from 0 to 9, with no result or side effect.
	 */
	public void idleLoopA() {
		for (int i = 0; i < 10; i++) {
			}
	}

	public void idleLoopB() {
		for (int i = 0; i < 10; i++) {
			}
	}

	public void idleLoopC() {
		for (int i = 0; i < 10; i++) {
			}
	}

	public void idleLoopD() {
		for (int i = 0; i < 10; i++) {
			}
	}

	public void idleLoopE() {
		for (int i = 0; i < 10; i++) {
			}
	}

	public void idleLoopF() {
		for (int i = 0; i < 10; i++) {
			}
	}
}
