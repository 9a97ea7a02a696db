/*
 * A class with no fields or methods, carrying no state or behaviour.
 */
package app.stub.empty;

public class EmptyStub {
}
