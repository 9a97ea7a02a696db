/*
 * Declares one string, selected_tone, on the speech_tone table, read by getSelectedTone and
 * written by setSelectedTone.
 */
package app.conf;

import app.base.config.annotation.AdResponse;
import app.router.api.MethodAlias;
import app.router.api.Table;

@Table(name = "speech_tone")
public interface SpeechToneConfig {
    @AdResponse(name = "selected_tone")
    String getSelectedTone();

    @MethodAlias(name = "selected_tone")
    void setSelectedTone(String selectedTone);
}
