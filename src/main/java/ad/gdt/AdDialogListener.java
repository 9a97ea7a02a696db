/*
 * Callback pair through which GDTController.showExitAppDialog reports whether a back-press exit
 * dialog was ignored or confirmed.
 */
package ad.gdt;

public interface AdDialogListener {
    void onDialogIgnored();

    void onDialogConfirmed();
}
