package app.reader.main.ui.tab.personal;

import app.reader.main.ui.tab.personal.bean.PersonalResponse;

/**
 * Contract between the personal page and its presenter.
 */
public interface PersonalContract {
    interface Presenter {
        void loadData();

        void loadConfig();

        void cancel();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void onDataLoaded(PersonalResponse bean);

        /** The page's data could not be loaded (the server's code, or the HTTP failure). */
        void loadError(int errorCode, String msg);

        void updateVipText(boolean showTtsContent);
    }
}
