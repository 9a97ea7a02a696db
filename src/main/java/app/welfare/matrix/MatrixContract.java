/*
 * Declares the contract for loading a page of matrix items for an ad position: the presenter
 * requests and cancels, and the view receives the parsed bean or an error code and message.
 */
package app.welfare.matrix;

import com.evveza.common.base.BaseContractView;

import app.welfare.matrix.bean.MatrixInfoBean;

/**
 * MATRIX功能Contract
 *
 */

public interface MatrixContract {

    interface Presenter {

        public void requestMatrix(int adsPosId, int page, int psize);

        public void cancel();
    }

    interface View2 extends BaseContractView<MatrixContract.Presenter> {

        void loadSuccess(MatrixInfoBean info);

        void loadError(int code, String msg);

    }
}
