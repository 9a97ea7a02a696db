/*
 * Three greeting printers, one exception wrapper, nine date getters, three clock checks and four
 * idle loops, each standalone; the class has no fields, so no call depends on another.
 */
package app.demo;

import java.util.Date;

/**
 * 测试类C
 */
public class DemoC {
	
	/**
	 * Writes "Hello" to standard output without reading args.
	 */
	public static void sayHelloC(String[] args) {
		System.out.println("Hello");		
	}

	public static void sayHelloCTwo(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHelloCThree(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Always throws a RuntimeException whose cause is the checked Exception "Failed".
	 */
	public void throwWrappedD() {
		try {
			throw new Exception("Failed");
		}  catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}

	/**
	 * A fresh Date with the current time on each call; getDateF through getDateM are identical.
	 */
	public Date getDateE() {
		return new Date();
	}

	/**
	 * Example: firstTime 500, second read 500 skips the first branch, third read 501 skips the
	 * second, so "moving forward" prints; only a second read below firstTime prints the travelling
	 * line.
	 */
	public void checkClockE() {
		long firstTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < firstTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == firstTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public Date getDateF() {
		return new Date();
	}

	public void checkClockF() {
		long firstTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < firstTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == firstTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public Date getDateG() {
		return new Date();
	}

	public Date getDateH() {
		return new Date();
	}

	public Date getDateI() {
		return new Date();
	}

	public Date getDateJ() {
		return new Date();
	}

	public Date getDateK() {
		return new Date();
	}

	public void checkClockG() {
		long firstTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < firstTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == firstTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public Date getDateL() {
		return new Date();
	}

	public Date getDateM() {
		return new Date();
	}

	/**
	 * Ten iterations with an empty body; no effect.
	 */
	public void idleLoopL() {
		for (int i = 0; i < 10; i++) {
			}
	}

	public void idleLoopM() {
		for (int i = 0; i < 10; i++) {
			}
	}

	public void idleLoopN() {
		for (int i = 0; i < 10; i++) {
			}
	}

	public void idleLoopO() {
		for (int i = 0; i < 10; i++) {
			}
	}
}
