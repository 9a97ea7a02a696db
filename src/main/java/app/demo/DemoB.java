/*
 * Standalone helpers with no fields and no calls between methods: six greeting printers, four
 * clock checks, three date getters, two exception wrappers and five idle loops.
 */
package app.demo;

import java.util.Date;

/**
 * 测试类B
 */
public class DemoB {
	
	/**
	 * Prints "Hello" to standard output; args is never read, so a null or empty array changes
	 * nothing.
	 */
	public static void sayHelloB(String[] args) {
		System.out.println("Hello");		
	}

	public static void sayHelloBTwo(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHelloBThree(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHelloBFour(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHelloBFive(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHelloBSix(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Three separate clock reads: one is saved, then one more per test. A second read below
	 * firstTime means the clock stepped back; equality is checked against a third read, so an
	 * unchanged second read can still end in the forward branch.
	 */
	public void checkClockA() {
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
	 * Returns a new, separate Date at the current time on every call.
	 */
	public Date getDateB() {
		return new Date();
	}

	/**
	 * Wraps the checked Exception as the cause of a RuntimeException, so the method always throws
	 * unchecked and needs no throws clause.
	 */
	public void throwWrappedB() {
		try {
			throw new Exception("Failed");
		}  catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}

	public void checkClockB() {
		long firstTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < firstTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == firstTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public Date getDateC() {
		return new Date();
	}

	public Date getDateD() {
		return new Date();
	}

	public void throwWrappedC() {
		try {
			throw new Exception("Failed");
		}  catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}

	public void checkClockC() {
		long firstTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < firstTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == firstTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public void checkClockD() {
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
	 * Loops ten times over an empty body and returns.
	 */
	public void idleLoopG() {
		for (int i = 0; i < 10; i++) {
			}
	}

	public void idleLoopH() {
		for (int i = 0; i < 10; i++) {
			}
	}

	public void idleLoopI() {
		for (int i = 0; i < 10; i++) {
			}
	}

	public void idleLoopJ() {
		for (int i = 0; i < 10; i++) {
			}
	}

	public void idleLoopK() {
		for (int i = 0; i < 10; i++) {
			}
	}
}
