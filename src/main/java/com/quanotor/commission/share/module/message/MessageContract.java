/*
 * Declares the three roles of the message screen: a view that shows pages or a failed load, a
 * model that issues requests, and a presenter between them. The model extends BasePresenter typed
 * on the presenter, so it holds the presenter it reports results to.
 */
package com.quanotor.commission.share.module.message;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ReqMessage;
import com.quanotor.modulebase.bean.ResMessage;

import java.util.List;

public interface MessageContract {

  interface  MessageView extends BaseView<MessagePresenter>{
      /**
       * Gets the items of one page. The view decides whether they replace the list or are appended
       * to it.
       */
      void showMessages(List<ResMessage.ListBean> list);

      /** The page asked for did not arrive; the next load more asks for it again. */
      void showLoadFailed();

  }


    abstract class MessageModel extends BasePresenter<MessagePresenter>{

        public abstract void requestMessages(ReqMessage reqMessage);

        public abstract void markRead(String messageId);
    }

    abstract class MessagePresenter extends MvpPresenter<MessageView>{

        public abstract void loadMessages(ReqMessage reqMessage);

        /**
         * The model calls this with the raw Retrofit response. The presenter then checks the
         * body's success flag itself.
         */
        public abstract void handleMessages(Response<ApiResponse<ResMessage>> resource);

        public abstract void markRead(String messageId);

        public abstract void openCustomer(String customerHouseId) ;

        /**
         * The model calls this when the request fails, as opposed to when a response arrives with
         * an unsuccessful body.
         */
        public abstract void onLoadFailed();
    }
}
