package module.reader.app.common.event;

/**
 * The treasure-dig (WaBao) config in RewardCache changed.
 */
public class WaBaoCfgEvent {
}
