/*
 * Slot order constants 1 to 3, with -1 for no slot.
 */
package welfare.slotmode;

public interface SlotMode {
    int SLOT_FIRST = 1;
    int SLOT_SECOND = 2;
    int SLOT_THIRD = 3;
    int SLOT_NONE = -1;
}
