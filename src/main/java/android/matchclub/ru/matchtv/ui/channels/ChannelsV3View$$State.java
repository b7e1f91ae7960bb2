/*
 * Implements ChannelsV3View as a relay that a Moxy presenter calls in place of the real screen.
 * Each method wraps its arguments in a matching ViewCommand, lets the inherited command queue
 * react through beforeApply, forwards the call to every attached view, and then calls afterApply.
 * All commands are built with SkipStrategy, so under Moxy's rules none is kept in the queue, and a
 * call made while no view is attached is dropped rather than replayed later. The nested command
 * classes keep the call's arguments in final fields, and their apply repeats the same interface
 * call on one view.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.adv.AdvResponse;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveDataResponse;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelvesResponse;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

public class ChannelsV3View$$State extends MvpViewState<ChannelsV3View> implements ChannelsV3View {
    /**
     * beforeApply runs before the empty-view check, so the strategy sees every call even when
     * nothing is attached. The early return then skips both the view loop and afterApply. With
     * SkipStrategy neither hook stores the command, so a start signal sent before any view
     * attaches is lost.
     */
    public void onStartLoad() {
        OnStartLoadCommand command = new OnStartLoadCommand();
        mViewCommands.beforeApply(command);
        // mViews can be null before the first attach. Returning here means afterApply never runs
        // for this call.
        if (mViews == null || mViews.isEmpty()) return;
        // This loop, not the command's apply, is what updates live views, one by one in the
        // collection's iteration order.
        for (ChannelsV3View view : mViews) {
            view.onStartLoad();
        }
        mViewCommands.afterApply(command);
    }
    
    /**
     * The same ArrayList reference is handed to the command and to every attached view, not a
     * copy, so a view that changes the list changes it for the others too.
     */
    public void onLoadData(ArrayList<OnAirItem> result, boolean clear) {
        OnLoadDataCommand command = new OnLoadDataCommand(result, clear);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onLoadData(result, clear);
        }
        mViewCommands.afterApply(command);
    }
    
    /**
     * Uses the same before, loop and after sequence as onStartLoad, with nothing to capture.
     */
    public void onStopLoadLoad() {
        OnStopLoadLoadCommand command = new OnStopLoadLoadCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onStopLoadLoad();
        }
        mViewCommands.afterApply(command);
    }
    
    /**
     * The error is not checked for null and reaches each view as given.
     */
    public void onError(ErrorItem error) {
        OnErrorCommand command = new OnErrorCommand(error);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onError(error);
        }
        mViewCommands.afterApply(command);
    }
    
    /**
     * Carries no data, so the command only records which method to call.
     */
    public void onNetworkError() {
        OnNetworkErrorCommand command = new OnNetworkErrorCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onNetworkError();
        }
        mViewCommands.afterApply(command);
    }
    
    public void onPurchase() {
        OnPurchaseCommand command = new OnPurchaseCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onPurchase();
        }
        mViewCommands.afterApply(command);
    }
    
    /**
     * Channel and products travel in one command and one view call, so a view gets both together.
     * Neither is checked for null here.
     */
    public void onCheckChannel(CheckResultV5 channel, ProductsListResponse products) {
        OnCheckChannelCommand command = new OnCheckChannelCommand(channel, products);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onCheckChannel(channel, products);
        }
        mViewCommands.afterApply(command);
    }
    
    /**
     * Same pattern as onError, with its own tag so it stays a separate command type.
     */
    public void onCheckChannelError(ErrorItem error) {
        OnCheckChannelErrorCommand command = new OnCheckChannelErrorCommand(error);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onCheckChannelError(error);
        }
        mViewCommands.afterApply(command);
    }
    
    /**
     * The ad response is passed through untouched.
     */
    public void onADVShow(AdvResponse data) {
        OnADVShowCommand command = new OnADVShowCommand(data);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onADVShow(data);
        }
        mViewCommands.afterApply(command);
    }
    
    /**
     * state is a boxed Integer and is not checked, so null can reach the views.
     */
    public void onPurchaseFlow(Integer state) {
        OnPurchaseFlowCommand command = new OnPurchaseFlowCommand(state);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onPurchaseFlow(state);
        }
        mViewCommands.afterApply(command);
    }
    
    /**
     * Shelf lists follow the same skip-and-forward path. A view attaching after this call will not
     * receive them from this class.
     */
    public void onLoadShelves(ShelvesResponse response) {
        OnLoadShelvesCommand command = new OnLoadShelvesCommand(response);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onLoadShelves(response);
        }
        mViewCommands.afterApply(command);
    }
    
    public void onLoadShelvesError(ErrorItem error) {
        OnLoadShelvesErrorCommand command = new OnLoadShelvesErrorCommand(error);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onLoadShelvesError(error);
        }
        mViewCommands.afterApply(command);
    }
    
    /**
     * channel and data are captured in that order and replayed in the same order by
     * OnCheckPPVCommand.
     */
    public void onCheckPPV(CheckResultV5 channel, ProductSubscribeResponse data) {
        OnCheckPPVCommand command = new OnCheckPPVCommand(channel, data);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onCheckPPV(channel, data);
        }
        mViewCommands.afterApply(command);
    }
    
    public void onCheckPPVError(ErrorItem error) {
        OnCheckPPVErrorCommand command = new OnCheckPPVErrorCommand(error);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onCheckPPVError(error);
        }
        mViewCommands.afterApply(command);
    }
    
    /**
     * shelveId and itemId are both int, so swapping them when calling or building the command
     * would compile and silently mix them up. For example, (items, 5, 2, true) must reach views as
     * shelveId 5 and itemId 2.
     */
    public void onLoadDataShelve(ShelveDataResponse items, int shelveId, int itemId, boolean isMoreOffset) {
        OnLoadDataShelveCommand command = new OnLoadDataShelveCommand(items, shelveId, itemId, isMoreOffset);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onLoadDataShelve(items, shelveId, itemId, isMoreOffset);
        }
        mViewCommands.afterApply(command);
    }
    
    /**
     * Has no arguments and forwards directly, like onStartLoad.
     */
    public void onStartLoadShelve() {
        OnStartLoadShelveCommand command = new OnStartLoadShelveCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) return;
        for (ChannelsV3View view : mViews) {
            view.onStartLoadShelve();
        }
        mViewCommands.afterApply(command);
    }
    
    /**
     * The tag "onStartLoad" equals the interface method name. SkipStrategy.class names the
     * strategy the queue consults in beforeApply and afterApply.
     */
    public class OnStartLoadCommand extends ViewCommand<ChannelsV3View> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }
        
        /**
         * Replays the call on the single view passed in, unlike the outer method, which loops over
         * all attached views.
         */
        public void apply(ChannelsV3View mvpView) {
            mvpView.onStartLoad();
        }
    }
    
    public class OnLoadDataCommand extends ViewCommand<ChannelsV3View> {
        public final ArrayList<OnAirItem> result;
    
        /**
         * Holds the clear argument under the name reload. apply passes it back in the clear
         * position.
         */
        public final boolean reload;
        OnLoadDataCommand(ArrayList<OnAirItem> result, boolean clear) {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
        
            this.reload = clear;
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onLoadData(result, reload);
        }
    }
    
    /**
     * The tag and class name repeat the interface method name onStopLoadLoad exactly, which keeps
     * command and method matched.
     */
    public class OnStopLoadLoadCommand extends ViewCommand<ChannelsV3View> {
        OnStopLoadLoadCommand() {
            super("onStopLoadLoad", SkipStrategy.class);
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onStopLoadLoad();
        }
    }
    
    public class OnErrorCommand extends ViewCommand<ChannelsV3View> {
        /**
         * Stores the reference as given, and may be null.
         */
        public final ErrorItem error;
    
        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onError(error);
        }
    }
    
    public class OnNetworkErrorCommand extends ViewCommand<ChannelsV3View> {
        OnNetworkErrorCommand() {
            super("onNetworkError", SkipStrategy.class);
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onNetworkError();
        }
    }
    
    public class OnPurchaseCommand extends ViewCommand<ChannelsV3View> {
        OnPurchaseCommand() {
            super("onPurchase", SkipStrategy.class);
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onPurchase();
        }
    }
    
    public class OnCheckChannelCommand extends ViewCommand<ChannelsV3View> {
        /**
         * check holds the channel argument. apply passes it first, then products.
         */
        public final CheckResultV5 check;
    
        public final ProductsListResponse products;
        OnCheckChannelCommand(CheckResultV5 channel, ProductsListResponse products) {
            super("onCheckChannel", SkipStrategy.class);
            this.check = channel;
        
            this.products = products;
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onCheckChannel(check, products);
        }
    }
    
    public class OnCheckChannelErrorCommand extends ViewCommand<ChannelsV3View> {
        public final ErrorItem error;
    
        OnCheckChannelErrorCommand(ErrorItem error) {
            super("onCheckChannelError", SkipStrategy.class);
            this.error = error;
        
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onCheckChannelError(error);
        }
    }
    
    public class OnADVShowCommand extends ViewCommand<ChannelsV3View> {
        /**
         * response holds the data argument.
         */
        public final AdvResponse response;
    
        OnADVShowCommand(AdvResponse data) {
            super("onADVShow", SkipStrategy.class);
            this.response = data;
        
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onADVShow(response);
        }
    }
    
    public class OnPurchaseFlowCommand extends ViewCommand<ChannelsV3View> {
        /**
         * Stays boxed, so apply passes null through without unboxing.
         */
        public final Integer state;
    
        OnPurchaseFlowCommand(Integer state) {
            super("onPurchaseFlow", SkipStrategy.class);
            this.state = state;
        
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onPurchaseFlow(state);
        }
    }
    
    public class OnLoadShelvesCommand extends ViewCommand<ChannelsV3View> {
        /**
         * Keeps the full shelves response, not a copy.
         */
        public final ShelvesResponse response;
    
        OnLoadShelvesCommand(ShelvesResponse response) {
            super("onLoadShelves", SkipStrategy.class);
            this.response = response;
        
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onLoadShelves(response);
        }
    }
    
    public class OnLoadShelvesErrorCommand extends ViewCommand<ChannelsV3View> {
        public final ErrorItem error;
    
        OnLoadShelvesErrorCommand(ErrorItem error) {
            super("onLoadShelvesError", SkipStrategy.class);
            this.error = error;
        
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onLoadShelvesError(error);
        }
    }
    
    public class OnCheckPPVCommand extends ViewCommand<ChannelsV3View> {
        /**
         * result holds the channel and purchased holds data. apply passes them back in that order.
         */
        public final CheckResultV5 result;
    
        public final ProductSubscribeResponse purchased;
        OnCheckPPVCommand(CheckResultV5 channel, ProductSubscribeResponse data) {
            super("onCheckPPV", SkipStrategy.class);
            this.result = channel;
        
            this.purchased = data;
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onCheckPPV(result, purchased);
        }
    }
    
    public class OnCheckPPVErrorCommand extends ViewCommand<ChannelsV3View> {
        public final ErrorItem error;
    
        OnCheckPPVErrorCommand(ErrorItem error) {
            super("onCheckPPVError", SkipStrategy.class);
            this.error = error;
        
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onCheckPPVError(error);
        }
    }
    
    public class OnLoadDataShelveCommand extends ViewCommand<ChannelsV3View> {
        public final ShelveDataResponse response;
    
        /**
         * id takes shelveId, index takes itemId and reload takes isMoreOffset. apply passes them
         * back in the same order.
         */
        public final int id;
    
        public final int index;
    
        public final boolean reload;
        OnLoadDataShelveCommand(ShelveDataResponse items, int shelveId, int itemId, boolean isMoreOffset) {
            super("onLoadDataShelve", SkipStrategy.class);
            this.response = items;
        
            this.id = shelveId;
        
            this.index = itemId;
        
            this.reload = isMoreOffset;
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onLoadDataShelve(response, id, index, reload);
        }
    }
    
    /**
     * Has no fields. apply only triggers onStartLoadShelve.
     */
    public class OnStartLoadShelveCommand extends ViewCommand<ChannelsV3View> {
        OnStartLoadShelveCommand() {
            super("onStartLoadShelve", SkipStrategy.class);
        }
        
        public void apply(ChannelsV3View mvpView) {
            mvpView.onStartLoadShelve();
        }
    }
}
