/*
 * Shows the logged-in user's orders of one orderType as a single flat list, filled page by page
 * from the server. Each order becomes a header row (type 2), its goods rows (type 1) and a footer
 * row (type 0) that carries the order id and totals; orderType 2 also gets one trailing row of
 * type 3. A pull, onResume, the first lazy load and a successful confirmGoods all clear the list
 * and reload it. Scrolling down to the end fetches the next page, starting from the last order's
 * id. The adapter receives the same list and this fragment.
 */
package com.belsaren.activity.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseFragment;
import com.belsaren.activity.data.entity.OrderEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.adapter.OrderAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的订单列表
 */

public class OrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Shared with the adapter: it is only changed in place and then notifyDataSetChanged is
     * called, and it is never reassigned, so the adapter always sees the current rows.
     */
    List<OrderEntity.GoodsBean> list=new ArrayList<>();
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.fo_refresh)
    SwipeRefreshLayout refreshLayout;
    /**
     * The empty-message panel: hidden when each request starts, and shown on no rows, a non-zero
     * opResult or an error.
     */
    @BindView(R.id.fo_linear)
    LinearLayout linearLayout;
    @BindView(R.id.fo_txt)
    TextView txts;
    OrderAdapter adapter;
    /**
     * Always null when a refresh passes it; paging passes a real order id instead.
     */
    private Long startorderid=null;
    /**
     * Updated by onScrolled: true when the last scroll moved downward.
     */
    Boolean isSlidingToLast=false;
    private String emptyHtml;
    private CompositeSubscription subscriptions;
    private UserRepository userRepository;
    private boolean isCreateView = false;
    private boolean isLoadData = false;
    /**
     * The order type is kept in the arguments and read again by each getOrder call.
     */
    public static OrderFragment getInstance(int orderType){
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orderType",orderType);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order,container,false);
        ButterKnife.bind(this,view);
        initViews();
        isCreateView = true;
        return view;
    }

    private void initViews() {
        // Created in initViews, so every new view gets a fresh repository and subscription set.
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the shared list and this fragment.
        adapter = new OrderAdapter(getActivity(),list,this);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager=(LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition=manager.findLastVisibleItemPosition();
                int visibleItem=recyclerView.getLayoutManager().getItemCount();
                // Paging needs three things: scrolling has stopped, the last movement was
                // downward, and the last adapter position is visible. With 25 rows, a last visible
                // index of 24 gives 24 + 1 == 25 and triggers it.
                if(newState==recyclerView.SCROLL_STATE_IDLE&&isSlidingToLast&&lastVisiblePosition+1==adapter.getItemCount()){
                        // The last order's footer carries its orderId: the last row, or the one
                        // before the trailing marker row (type 3) of orderType 2.
                        getOrder(list.get(list.size()-(list.get(list.size()-1).getType()==3?2:1)).getOrderId(), false);//获取之前的订单
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Zero or upward deltas clear the flag, so a fling that ends going up does not
                // page.
                if(dy>0){
                    System.out.println("ISsildingbottom:"+isSlidingToLast);
                    isSlidingToLast=true;}
                else isSlidingToLast=false;
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.color_accent);
        // getCurrentUser() must be non-null; this fragment and its requests use the logged-in user's id
        // and token.
        System.out.println("userid:"+YoungApp.getCurrentUser().getUserId());
        // Html.fromHtml renders the market name in colour and underlined inside the empty message.
        emptyHtml="暂无订单信息，去"+"<font color='#ffa802'><u>少年集市</u></font>"+"瞧瞧~";
        txts.setText(Html.fromHtml(emptyHtml));
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreateView) {
            lazyLoad();
        }
    }
    private void lazyLoad(){
        if(!isLoadData){
            // The first automatic load is a full refresh; onResume also reloads each time the
            // fragment resumes.
            onRefresh();
            isLoadData = true;
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }
    /**
     * startId is null for a refresh or an order id for paging, and isClear says whether the old
     * rows are dropped. The page size is 10, and the user id and token come from the current user.
     */
    public void getOrder(Long startId,boolean isClear/*是否清楚之前的订单列表*/){
        show();
        linearLayout.setVisibility(View.GONE);
        int type=getArguments().getInt("orderType");
        Subscription subscription=userRepository.getMyOrder(YoungApp.getCurrentUser().getUserId(),type,startId,10,YoungApp.getCurrentUser().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResponse -> {
                    hide();
                    // The clear waits for the response, so the old rows stay visible until the new
                    // ones arrive.
                    if(isClear){
                    list.clear();}
                    // 0 is the only opResult value treated as success.
                    if(listHttpResponse.getOpResult()==0){
                        // The type 3 row of the page before goes before this page's orders are
                        // appended, so paging leaves exactly one, at the end.
                        if(list.size()!=0&&list.get(list.size()-1).getType()==3){
                            list.remove(list.size()-1);
                        }
                        // Example: two orders with 2 goods and 1 good give header, 2 goods,
                        // footer, then header, 1 good, footer, which is 7 rows, plus the type 3
                        // row when orderType is 2, which is 8.
                        for(int i=0;i<listHttpResponse.getOpResultObj().size();i++){
                            OrderEntity.GoodsBean titleBean=new OrderEntity.GoodsBean();
                            titleBean.setType(2);//头布类型
                            titleBean.setOrderType(listHttpResponse.getOpResultObj().get(i).getOrderStaut());
                            list.add(titleBean);
                            for(int goodsIndex=0;goodsIndex<listHttpResponse.getOpResultObj().get(i).getGoods().size();goodsIndex++){
                                // The goods objects from the response are marked as type 1 and
                                // added to the list themselves.
                                listHttpResponse.getOpResultObj().get(i).getGoods().get(goodsIndex).setType(1);//商品类型
                            }
                            list.addAll(listHttpResponse.getOpResultObj().get(i).getGoods());
                            OrderEntity.GoodsBean bean=new OrderEntity.GoodsBean();

                            bean.setOrderId(listHttpResponse.getOpResultObj().get(i).getOrderId());
                            bean.setType(0);//尾布类型
                            bean.setAllMoney(listHttpResponse.getOpResultObj().get(i).getAllMoney());
                            bean.setPostage(listHttpResponse.getOpResultObj().get(i).getPostage());
                            bean.setOrderType(listHttpResponse.getOpResultObj().get(i).getOrderStaut());
                            bean.setOrderId(listHttpResponse.getOpResultObj().get(i).getOrderId());
                            // The row's orderType field holds getOrderStaut, while getOrderType
                            // goes into setMallGoodType.
                            bean.setMallGoodType(listHttpResponse.getOpResultObj().get(i).getOrderType());
                            list.add(bean);
                        }
                        // The type 3 row is added only when there is at least one row and the
                        // order type is 2.
                        if(list.size()!=0&&type==2){
                            OrderEntity.GoodsBean dialogBean=new OrderEntity.GoodsBean();
                            dialogBean.setType(3);
                            list.add(dialogBean);//底布类型
                        }
                        // A page that comes back empty while paging leaves the earlier rows and
                        // does not show the empty panel.
                        if(list.size()==0) {
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        linearLayout.setVisibility(View.VISIBLE);

                    };
                }, throwable -> {
                    // An error also clears every row and shows the empty panel, whether or not the
                    // list was being cleared.
                    hide();
                    throwable.printStackTrace();
                    list.clear();
                    adapter.notifyDataSetChanged();
                    linearLayout.setVisibility(View.VISIBLE);
                });
        subscriptions.add(subscription);
    }
    /**
     * Needs the current user to be logged in; success reloads the whole list from the start, and
     * failure only shows a toast.
     */
    public void confirmGoods(Long orderId){
        Subscription subscription=userRepository.confirmGoods(orderId,YoungApp.getCurrentUser().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResponse -> {
                    if(listHttpResponse.getOpResult()==0){
                        onRefresh();
                    }else{
                        Toast.makeText(getContext(),"网络异常请重试",Toast.LENGTH_SHORT).show();}
                }, throwable -> {
                    hide();
                    throwable.printStackTrace();
                    Toast.makeText(getContext(),"网络异常请重试",Toast.LENGTH_SHORT).show();
                });
            subscriptions.add(subscription);

    }
    public void show(){
        // Posted to the view's queue, the same as hide, so the two calls run in the order they
        // were made.
        refreshLayout.post(() -> refreshLayout.setRefreshing(true));
    }
    public void hide(){
        refreshLayout.post(() -> refreshLayout.setRefreshing(false));
    }
    @Override
    public void onRefresh() {
        // Reset to null so the request starts from the beginning and the list is cleared.
        startorderid=null;
        getOrder(startorderid,true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are dropped with the views their answers would fill.
        subscriptions.clear();
    }

    @Override
    public void onResume() {

        super.onResume();
        // The hide is queued before the show that getOrder queues, so the spinner ends up showing
        // while the reload runs.
        hide();
        startorderid=null;
        getOrder(startorderid,true);
    }
}
