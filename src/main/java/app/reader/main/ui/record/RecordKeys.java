/*
 * String keys and type codes shared by the record screens; RecordPresenter turns each of TYPE_ZERO
 * to TYPE_FOUR into its own server action.
 */
package app.reader.main.ui.record;

public interface RecordKeys {

    String KEY_TYPE = "key_type";
    String KEY_BOOK_NAME = "key_book_name";
    String KEY_BOOK_ID = "key_book_id";
    String KEY_BOOK_STATE = "key_book_state";

    int TYPE_ZERO = 0;
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;
    int TYPE_FOUR = 4;


    String STATE_UNKNOWN = "-1";
    String STATE_FAILED = "-2";

}
