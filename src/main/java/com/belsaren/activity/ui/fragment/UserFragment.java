/*
 * Shows the user tab: a header with the current user's name, role and photo, and a non-scrolling
 * list of menu cells whose rows depend on whether someone is logged in. onCreateView fills the
 * local logged-out and logged-in cell lists, creates the repository and subscription holder, and
 * shows the logged-out list. If a user is present, it then fetches the server cells and collect
 * ids. onResume reads flags on YoungApp: a logout flag resets the list and the user, and otherwise
 * a present user triggers a refresh of profile, cells and collect ids. Taps on cells and header
 * views open other screens, and logged-out users are sent to login.
 */
package com.belsaren.activity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.stream.MalformedJsonException;
import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseFragment;
import com.belsaren.activity.base.DividerItemDecoration;
import com.belsaren.activity.data.entity.CellEntity;
import com.belsaren.activity.data.entity.CommentIdEntity;
import com.belsaren.activity.data.entity.HttpResponse;
import com.belsaren.activity.data.entity.User;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.activity.AboutActivity;
import com.belsaren.activity.ui.activity.ActivityApplicationReport;
import com.belsaren.activity.ui.activity.ArticleActivity;
import com.belsaren.activity.ui.activity.CollectActivity;
import com.belsaren.activity.ui.activity.CommentActivity;
import com.belsaren.activity.ui.activity.FortuneActivity;
import com.belsaren.activity.ui.activity.LoginActivity;
import com.belsaren.activity.ui.activity.MessageActivity;
import com.belsaren.activity.ui.activity.ModifyInfoActivity;
import com.belsaren.activity.ui.activity.MyOrderActivity;
import com.belsaren.activity.ui.activity.NormalDetailActivity;
import com.belsaren.activity.ui.activity.PublishArticleActivity;
import com.belsaren.activity.ui.activity.PublishImageActivity;
import com.belsaren.activity.ui.activity.ReporterActivity;
import com.belsaren.activity.ui.adapter.CellAdapter;
import com.belsaren.activity.util.CircleTransform;
import com.belsaren.activity.util.DensityUtils;
import com.belsaren.activity.util.DeviceUtils;
import com.belsaren.activity.util.ListCache;
import com.belsaren.activity.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UserFragment extends BaseFragment {
  @BindView(R.id.touxiang) ImageView headIV;
  @BindView(R.id.identity) TextView identityTV;
  @BindView(R.id.name) TextView nameTV;
  @BindView(R.id.tv_message) TextView tvMessage;
  @BindView(R.id.comment) TextView tvComment;
  @BindView(R.id.collect) TextView tvCollect;
  @BindView(R.id.tv_image_publish) TextView tvImagePublish;
  @BindView(R.id.tv_article_publish) TextView tvArticlePublish;
  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.article) TextView tvArticle;

  private CellAdapter cellAdapter;
  private CompositeSubscription subscriptions;
  private UserRepository userRepository;
  /**
   * Only the logged-out list holds this cell, so once the server list replaces it, the apply entry
   * is gone unless the server sends one.
   */
  private CellEntity.Cell becomeReportCell;
  /**
   * Both lists are rebuilt by initCell and share the fortune and about cell objects.
   */
  public List<CellEntity.Cell> cellLogout = new ArrayList<>();
  public List<CellEntity.Cell> cellLogin = new ArrayList<>();
  /**
   * Vertical scrolling is turned off, so the list never scrolls itself; each place that swaps the
   * data also sets the view's height to 50dp per row so that every row shows.
   */
  LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
      @Override
      public boolean canScrollVertically() {
          return false;
      }
  };

  public static UserFragment newInstance() {
    return new UserFragment();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // initCell must run before initViews, which sizes the list from cellLogout. init must run
    // before loadData, which needs the repository and subscription holder.
    View rootView = inflater.inflate(R.layout.fragment_user, container, false);
    ButterKnife.bind(this, rootView);
    initCell();
    init();
    initViews();
    loadData();
    return rootView;
  }

  // Icons are stored as resource ids in string form. Each new view fills the lists afresh.
  private void initCell() {
      cellLogout.clear();
      cellLogin.clear();
      becomeReportCell = new CellEntity.Cell();
      becomeReportCell.setCellType(0);
      becomeReportCell.setCellIcon("2130903059");
      becomeReportCell.setCellTitle("申请成为小记者");
      CellEntity.Cell orderCell = new CellEntity.Cell();
      orderCell.setCellType(99);
      orderCell.setCellIcon("2130903070");
      orderCell.setCellTitle("我的订单");
      CellEntity.Cell inviteCodeCell = new CellEntity.Cell();
      inviteCodeCell.setCellType(101);
      inviteCodeCell.setCellIcon("2130903070");
      inviteCodeCell.setCellTitle("我的邀请码");
      CellEntity.Cell fortuneCell = new CellEntity.Cell();
      fortuneCell.setCellType(102);
      fortuneCell.setCellIcon("2130903072");
      fortuneCell.setCellTitle("我的财富");
      CellEntity.Cell aboutCell = new CellEntity.Cell();
      aboutCell.setCellType(103);
      aboutCell.setCellIcon("2130903055");
      aboutCell.setCellTitle("关于宁波少年");
      // The logged-out list gets 3 rows (150dp) and the logged-in list gets 4. Types 0, 99, 101,
      // 102 and 103 are the only ones built locally.
      cellLogout.add(becomeReportCell);
      cellLogout.add(fortuneCell);
      cellLogout.add(aboutCell);
      cellLogin.add(orderCell);
      cellLogin.add(inviteCodeCell);
      cellLogin.add(fortuneCell);
      cellLogin.add(aboutCell);
  }

  @Override public void onResume() {
    // userRepository stays null until init runs in onCreateView, so nothing here runs before the
    // view has been built.
    if (userRepository != null) {
    // The logout flag wins over a present user: the list falls back to the logged-out cells, the
    // stored user and info are cleared, the flag is reset, and the header switches to its
    // logged-out look.
    if(YoungApp.isLogout()){
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), cellLogout.size() * 50));
        recyclerView.setLayoutParams(layoutParams);
        cellAdapter.setNewData(cellLogout);
        YoungApp.setUser(null);
        YoungApp.setUserInfo(null);
        YoungApp.setLogout(false);
        setUserInfo();
    }else if (YoungApp.getCurrentUser() != null) {
            getUserHomeInfo();
            getCell();
            getCollectId();
            YoungApp.setLogin(false);
    }
    }
    super.onResume();
  }

  /**
   * The old view's requests end with it, and its list lets go of the layout manager, which lives
   * as long as the fragment, so the next view's list can take it.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    subscriptions.clear();
    recyclerView.setLayoutManager(null);
  }

  private void init() {
    subscriptions = new CompositeSubscription();
    userRepository = new UserRepository();
  }

  private void initViews() {
    cellAdapter = new CellAdapter();
    // Height is the row count times 50dp, converted to pixels: the 3 logged-out cells give
    // dp2px(150).
    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), cellLogout.size() * 50));
    recyclerView.setLayoutParams(layoutParams);
    cellAdapter.setNewData(cellLogout);
    recyclerView.setAdapter(cellAdapter);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    // Clicks dispatch on the cell's type, not its position. Types that match no branch do nothing.
    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
        @Override public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            CellEntity.Cell cell = cellAdapter.getItem(position);
            Integer cellType = cell.getCellType();
            // Types 1, 2 and 3 are never built locally, so they can only come from the server list
            // that getCell merges in.
            if (cellType == 1) {
                if (YoungApp.getCurrentUser() != null) {
                    // An isSubmit of 0 opens the subscriber web page on RxService.SERVER. Any
                    // other value only shows a toast saying the information is under review.
                    if (YoungApp.getCurrentUser().getIsSubmit() == 0) {
                        String requestUrl = "http://" + com.belsaren.activity.data.source.RxService.SERVER + "/subscriber/subscriber.html";
                        NormalDetailActivity.start(getActivity(),requestUrl);
                    } else {
                        Toast.makeText(getActivity(),"信息审核中",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if(cellType==0){
                if (YoungApp.getCurrentUser() != null) {
                    Intent intent = new Intent(getActivity(), ActivityApplicationReport.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if(cellType == 101){
                ShareUtil.shareInvite(getActivity());
            } else if(cellType == 102){
                if (YoungApp.getCurrentUser() != null) {
                    FortuneActivity.start(getActivity());
                }else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }else if (cellType == 103){
                AboutActivity.start(getActivity());
            }else if (cellType == 2) {//投稿
                // Opens article publishing with type 1, passing the cell's activity and title.
                // Type 3 below does the same for image publishing with type 6.
                Intent intent = new Intent(getActivity(), PublishArticleActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("activityId",cell.getCellActivity());
                intent.putExtra("title",cell.getCellTitle());
                startActivity(intent);
            } else if (cellType == 3) {
                Intent intent = new Intent(getActivity(), PublishImageActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("activityId",cell.getCellActivity());
                intent.putExtra("title",cell.getCellTitle());
                startActivity(intent);
            }else if(cellType == 99){
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(intent);
            }
        }
    });
  }

  /**
   * Runs only when a user is present, because getCell and getCollectId read the user's id and
   * token without a null check.
   */
  private void loadData() {
    if (YoungApp.getCurrentUser() != null) {
      getCell();
      getCollectId();
    }
  }

    private void setUserInfo(){
        UserEntity.User user = YoungApp.getCurrentUser();
        if (user != null) {
            nameTV.setText(user.getUserName());
            identityTV.setVisibility(View.VISIBLE);
            // A user type other than 1, 2 or 3 leaves the label visible with whatever text it last
            // held.
            if (user.getUserType() == 1) {
                identityTV.setText("普通用户");
            } else if (user.getUserType() == 2) {
                identityTV.setText("小记者");
            } else if (user.getUserType() == 3) {
                identityTV.setText("管理员");
            }

            // An empty photo string is treated like a missing one and shows the default icon.
            if (user.getUserPhoto() != null && !user.getUserPhoto().equals("")) {
                String photoUrl = user.getUserPhoto();
                // The fixed suffix is added only to URLs containing that host string; other URLs
                // load unchanged. The default icon shows until Picasso finishes and is cropped to
                // a circle.
                if (photoUrl.contains("img.app.example")) {
                    photoUrl = photoUrl+"@!web200200";
                }
                Picasso.with(getActivity()).load(photoUrl)
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.user_icon)
                        .into(headIV);
            } else {
                headIV.setImageResource(R.drawable.user_icon);
            }
        } else {
            // Without a user, the header offers login and hides the role label.
            nameTV.setText("立即登录");
            identityTV.setVisibility(View.GONE);
            headIV.setImageResource(R.drawable.user_icon);
        }
    }

  /**
   * Callers must ensure getCurrentUser() is non-null, because its id and token are read here.
   */
  private void getCell() {
    Subscription subscription = userRepository.getCell(YoungApp.getCurrentUser().getUserId(), YoungApp.getCurrentUser().getUserToken(),
        "ads", DeviceUtils.getAppVersionCode(getActivity()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<CellEntity>() {
          @Override public void call(final CellEntity cellEntity) {
            // Only an opResult of 0 changes the list. Other results, and errors, which are only
            // printed, leave the current rows in place.
            if (cellEntity.getOpResult() == 0) {
              List<CellEntity.Cell> cell = cellEntity.getCell();
              // Server cells come first, followed by the logged-in cells, added to the list object
              // the response holds. For example, 2 server cells plus the 4 local ones give 6 rows,
              // so the height becomes dp2px(300).
              cell.addAll(cellLogin);
              final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), cell.size() * 50));
              recyclerView.setLayoutParams(layoutParams);
              cellAdapter.setNewData(cell);
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            throwable.printStackTrace();
          }
        });
    subscriptions.add(subscription);
  }

  private void getUserHomeInfo() {
    Subscription subscription = userRepository.getUserHomeInfo(YoungApp.getCurrentUser().getUserId(), YoungApp.getCurrentUser().getUserToken())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<HttpResponse<User>>() {
          @Override public void call(HttpResponse<User> userHttpResponse) {
              // A successful result stores the profile in YoungApp before setUserInfo redraws the
              // header from YoungApp's current user.
              if(userHttpResponse.getOpResult() == 0) {
                  User user = userHttpResponse.getOpResultObj();
                  YoungApp.setUserInfo(user);
                  setUserInfo();
              }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            throwable.printStackTrace();
            // Only a MalformedJsonException is taken as an expired session, shown with a toast
            // saying to log in again. The reset then matches onResume's logout branch before the
            // login screen opens. Other errors are only printed.
            if(throwable instanceof MalformedJsonException){
                Toast.makeText(getActivity(),"认证过期请重新登录", Toast.LENGTH_SHORT).show();
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), cellLogout.size() * 50));
                recyclerView.setLayoutParams(layoutParams);
                cellAdapter.setNewData(cellLogout);
                YoungApp.setUser(null);
                YoungApp.setUserInfo(null);
                YoungApp.setLogout(false);
                setUserInfo();
                startActivity(new Intent(getActivity(),LoginActivity.class));
            }
          }
        });
    subscriptions.add(subscription);
  }

  private void getCollectId() {
    Subscription subscription = userRepository.getCollectId(YoungApp.getCurrentUser().getUserId(), YoungApp.getCurrentUser().getUserToken(), "ads")
        .doOnNext(new Action1<CommentIdEntity>() {
          @Override public void call(CommentIdEntity commentIdEntity) {
            new ListCache(getActivity()).cacheNewsCollect(commentIdEntity.getAjaxObject());
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<CommentIdEntity>() {
          @Override public void call(CommentIdEntity commentIdEntity) {

          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            throwable.printStackTrace();
          }
        });
    subscriptions.add(subscription);
  }

  private Boolean isReporter(UserEntity.User user) {
    Boolean isReporter = false;
    // Any type other than 1 counts as a reporter, so type 3 passes as well.
    if (user.getUserType()==1){
      isReporter = false;
    }else {
      isReporter =true;
    }
    return isReporter;
  }

  @OnClick({R.id.touxiang, R.id.article, R.id.identity, R.id.tv_img_render, R.id.tv_img_browser, R.id.tv_img_art,
          R.id.comment, R.id.collect,R.id.tv_message, R.id.tv_article_publish, R.id.tv_image_publish}) public void onClick(View v) {
    // With no user, every bound view opens login, including the three tv_img views. With a user,
    // those three match no case and do nothing.
    if(YoungApp.getCurrentUser() != null){
        switch (v.getId()) {
      case R.id.touxiang:
          ModifyInfoActivity.start(getActivity());
        break;
      case R.id.identity:
          // The role label opens the reporter screen only for type 2 users.
          if(YoungApp.getCurrentUser().getUserType() == 2)
              startReporterActivity();
        break;
      case R.id.tv_article_publish:
          startArticleActivity();
        break;
      case R.id.tv_image_publish:
          startImageActivity();
        break;
      case R.id.article:
          ArticleActivity.start(getActivity());
        break;
      case R.id.comment:
          CommentActivity.start(getActivity());
        break;
      case R.id.collect:
          CollectActivity.start(getActivity());
        break;
        case R.id.tv_message:
            startMessageActivity();
            break;
      }
        }else{
            LoginActivity.start(getActivity());
        }
  }

  /**
   * Posts images with type 6 and a fixed title but no activity id. Users for whom isReporter is
   * false get a toast telling them to subscribe or apply as a reporter.
   */
  private void startImageActivity() {
        Intent intent;
        if (YoungApp.getCurrentUser() != null) {
            if (isReporter(YoungApp.getCurrentUser())) {
                intent = new Intent(getActivity(), PublishImageActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("title", "小画家投稿");
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "订阅或申请小记者即可投稿", Toast.LENGTH_SHORT).show();
            }
        } else {
            intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    private void startMessageActivity() {
        Intent intent;
        if (YoungApp.getCurrentUser() != null) {
            intent = new Intent(getActivity(), MessageActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The article path uses type 1, matching cell type 2, and applies the same reporter rule and
     * toast as the image path.
     */
    private void startArticleActivity() {
        Intent intent;
        if (YoungApp.getCurrentUser() != null) {
            if (isReporter(YoungApp.getCurrentUser())) {
                intent = new Intent(getActivity(), PublishArticleActivity.class);
                intent.putExtra("title", "小记者投稿");
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "订阅或申请小记者即可投稿", Toast.LENGTH_SHORT).show();
            }
        } else {
            intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    private void startReporterActivity() {
        // Reads the current user without a check, relying on onClick having confirmed a user is
        // present.
        ReporterActivity.start(getContext(), YoungApp.getCurrentUser().getUserId());
    }
}
