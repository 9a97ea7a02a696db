/*
 * Empty base type that lets DeviceInfo2 hold different ad records in one list.
 */
package ad.model;

public abstract class AdBase {
}
