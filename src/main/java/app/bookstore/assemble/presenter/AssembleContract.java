package app.bookstore.assemble.presenter;

import java.util.List;

/**
 * Contract between a book-store channel page and its presenter.
 */
public interface AssembleContract {
    interface AssemblePresenter {
        /** Loads the whole channel (its blocks with their first items). */
        void getChannelData(int chanId);

        /** Loads one page of one block of the channel. */
        void getData(int chanId, int blockId, int page);

        void cancel();
    }

    interface AssembleView {
        void showChannelData(List<AssembleConfigBean> config);

        void showBlockData(int blockId, List<RankItem> ranks);

        /** state: true when the server answered without usable data, false on a network failure. */
        void onLoadFail(boolean isAllChannel, int blockId, boolean state);
    }
}
