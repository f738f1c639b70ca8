/*
 * Turns a cached page description into an Android view tree and sets it as an activity's content.
 * loadViewAsync looks up the PageBean for a path, reports its track data, wraps a chosen root
 * layout in a centered vertical LinearLayout, then passes the component list to addAllView.
 * addAllView sends "layout" components to pageParser, which builds a nested container with its
 * children, and passes every component to parserView, which builds a BaseView through createView's
 * builder map and applies its attributes and events. parserView records each built component in
 * methodHashMap by id, and that map is given to EventManager once the tree is complete. Each
 * method first asks PatchProxy and returns early when the result is supported.
 */
package com.base.jigsaw.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.event.BaseEvent;
import com.base.jigsaw.event.EventManager;
import com.base.jigsaw.event.EventPool;
import com.base.jigsaw.event.IEvent;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.execption.JExceptionConstant;
import com.base.jigsaw.parser.ComponentBean;
import com.base.jigsaw.parser.PageBean;
import com.base.jigsaw.ui.JigsawActivity;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;
import com.base.jigsaw.view.base.BaseView;
import com.base.jigsaw.view.widget.button.JButton;
import com.base.jigsaw.view.widget.imageview.JNativeImage;
import com.base.jigsaw.view.widget.textview.JGSTextView;
import com.base.jigsaw.view.widget.textview.JNativeTextView;
import com.base.jigsaw.view.widget.view.JView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.List;

public class ViewManager {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Maps a component name to the builder that makes its view. The constructor fills it with five
   * fixed entries and destroyView empties it, after which createView finds no builder for any
   * name.
   */
  public final HashMap<String, BaseView.IBuilder> mBuilders = new HashMap<>();
  public final IJException exception;
  /**
   * Component beans keyed by component id, filled by parserView as each view is built; a repeated
   * id replaces the earlier bean.
   */
  public final HashMap<String, ComponentBean> methodHashMap;

  /**
   * Registers builders for "view", "text", "image", "button" and "gsText" only; any other
   * component name has no builder, so parserView yields null for it.
   */
  public ViewManager(IJException exception) {
    this.exception = exception;
    mBuilders.put("view", new JView.Builder());
    mBuilders.put("text", new JNativeTextView.Builder());
    mBuilders.put("image", new JNativeImage.Builder());
    mBuilders.put("button", new JButton.Builder());
    mBuilders.put("gsText", new JGSTextView.Builder());
    methodHashMap = new HashMap<>();

  }

  /**
   * Builds and sets the page synchronously on the calling thread; because it creates views and
   * calls setContentView, it must be called on the activity's UI thread.
   */
  public void loadViewAsync(Activity activity, ViewConfig viewConfig, String viewPath,
      int index, IEvent action) {
    // When the proxy reports its result as supported, the method returns without building
    // anything; every method here opens with the same check, each passing its own numeric id.
    if (PatchProxy.proxy(new Object[]{activity, viewConfig, viewPath, index, action},
        this, changeQuickRedirect, false, 2481,
        new Class[]{Activity.class, ViewConfig.class, String.class, Integer.TYPE,
            IEvent.class},
        Void.TYPE).isSupported) {
      return;
    }
    // A missing page is reported once to the exception callback, if one was given, and the
    // activity's content is left untouched.
    PageBean pageBean = ViewCache.getInstance().getViews(viewPath);
    if (pageBean == null) {
      if (exception != null) {
        exception.onError(JExceptionConstant.getName(1));
      }
      return;
    }

    // The "reportEvent" entry from the event pool, if registered, is called with the page's track
    // data before any view is built.
    BaseEvent event = (BaseEvent) EventPool.getInstance().getEventMap().get("reportEvent");
    if (event != null) {
      event.call(activity, null, pageBean.getTrackData());
    }

    int width = pageBean.getAttr().getWidth();
    int height = pageBean.getAttr().getHeight();
    String layoutId = pageBean.getOption().getLayout();
    // mContainer fills the window and centers its single child. The page container below gets the
    // page width converted from dp and wraps its height, so a page width of 300 becomes
    // dip2px(activity, 300) pixels wide.
    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    LinearLayout mContainer = new LinearLayout(activity);
    mContainer.setOrientation(LinearLayout.VERTICAL);
    mContainer.setGravity(Gravity.CENTER);
    mContainer.setLayoutParams(mParams);
    ViewGroup pageContainer;
    switch (layoutId) {
      case "relativeLayout":
        RelativeLayout mLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
            DensityUtil.dip2px(activity, width),
            ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayout.setLayoutParams(lParams);
        mContainer.addView(mLayout);
        pageContainer = mLayout;
        break;
      case "linearLayout":
        LinearLayout mLinearLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(
            DensityUtil.dip2px(activity, width),
            ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setGravity(Gravity.CENTER);
        mLinearLayout.setLayoutParams(llLp);
        mContainer.addView(mLinearLayout);
        pageContainer = mLinearLayout;
        break;
      case "frameLayout":
      default:
        // unknown layouts fall back to a frame layout
        FrameLayout mFLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
            DensityUtil.dip2px(activity, width),
            ViewGroup.LayoutParams.WRAP_CONTENT);
        mFLayout.setLayoutParams(frameParams);
        mContainer.addView(mFLayout);
        pageContainer = mFLayout;
        break;
    }
    // The background is a drawable resource name resolved through ResourceUtil; an empty or null
    // name leaves the container without a background.
    String background = pageBean.getOption().getBgDrawable();
    if (!TextUtils.isEmpty(background)) {
      pageContainer.setBackground(
          activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, background)));
    }
    // Touch-outside dismissal is turned off unless the option is exactly "true". An empty or null
    // value, "false" or "TRUE" all call setFinishOnTouchOutside(false), while "true" leaves the
    // activity's current setting as it is.
    String finishOutTouch = pageBean.getOption().getFinishOnTouchOutside();
    if (TextUtils.isEmpty(finishOutTouch)
        || finishOutTouch != null && !finishOutTouch.equals("true")) {
      activity.setFinishOnTouchOutside(false);
    }
    // Children are added before setContentView, so the whole tree is built before it is attached
    // to the activity.
    addAllView(activity, pageContainer, ViewCache.getInstance().getViews(viewPath).getChildren(),
        index, viewConfig, action);
    activity.setContentView(mContainer);
    // Runs after addAllView, so the map already holds every component parsed for this page when
    // EventManager receives it.
    EventManager.getInstance(activity).setMethodHashMap(methodHashMap);

    // Reports load success with the page id only after the content view is set; the early return
    // for a missing page skips it.
    JigsawActivity.trackData(activity, "jigsaw_load_success", "jigsaw", pageBean.getId(), null);
  }

  /**
   * Adds each component of the list to pageContainer in list order; a null or empty list adds
   * nothing.
   */
  private void addAllView(Activity activity, ViewGroup pageContainer,
      List<ComponentBean> componentBeanList,
      int index, ViewConfig config, IEvent action) {
    if (PatchProxy.proxy(
        new Object[]{activity, pageContainer, componentBeanList, Integer.valueOf(index),
            config, action},
        this, changeQuickRedirect, false, 2482,
        new Class[]{Activity.class, ViewGroup.class, List.class, Integer.TYPE, ViewConfig.class,
            IEvent.class},
        Void.TYPE).isSupported) {
      return;
    }
    if (componentBeanList == null || componentBeanList.isEmpty()) {
      return;
    }
    for (int i = 0; i < componentBeanList.size(); i++) {
      String viewName = componentBeanList.get(i).getComponentName();
      // A "layout" entry is built as a nested container by pageParser. The same entry is then also
      // passed to parserView below, which adds a view only when a builder exists for its name.
      if (!TextUtils.isEmpty(viewName) && viewName.equals("layout")) {
        ViewGroup view = pageParser(activity, componentBeanList.get(i), index, config, action);
        if (view != null) {
          pageContainer.addView(view);
        }
      }
      BaseView view = parserView(config, activity, index, viewName, action,
          componentBeanList.get(i));
      if (view != null) {
        // Top-level views are added with their LinearLayout params, whatever the page container's
        // actual type.
        pageContainer.addView(view.getNativeView(), view.getLinerLayoutParams());
      }
    }
  }

  /**
   * Builds a nested container for a "layout" component and fills it with its direct children. It
   * returns null when the layout name is empty, and the caller then adds nothing.
   */
  private ViewGroup pageParser(Activity activity, ComponentBean componentBean, int index,
      ViewConfig config, IEvent event) {
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{activity, componentBean, Integer.valueOf(index), config, event},
        this, changeQuickRedirect, false, 2483,
        new Class[]{Activity.class, ComponentBean.class, Integer.TYPE, ViewConfig.class,
            IEvent.class},
        ViewGroup.class);
    if (result.isSupported) {
      return (ViewGroup) result.result;
    }
    int orientation = componentBean.getOption().getHorAlignment();
    String layoutId = componentBean.getOption().getLayout();
    int width = componentBean.getAttr().getWidth();
    int height = componentBean.getAttr().getHeight();
    ViewGroup pageContainer = null;
    if (!TextUtils.isEmpty(layoutId)) {
      char c;
      // Matches the name by its hash, then confirms with equals, giving c as 0 for "frameLayout",
      // 1 for "relativeLayout", 2 for "linearLayout" and 65535 otherwise.
      switch (layoutId.hashCode()) {
        case -357102857:
          if (layoutId.equals("frameLayout")) {
            c = 0;
            break;
          } else {
            c = 65535;
            break;
          }
        case 558340374:
          if (layoutId.equals("relativeLayout")) {
            c = 1;
            break;
          } else {
            c = 65535;
            break;
          }
        case 962971311:
          if (layoutId.equals("linearLayout")) {
            c = 2;
            break;
          } else {
            c = 65535;
            break;
          }
        default:
          c = 65535;
          break;
      }
      switch (c) {
        // Both 0 and any unmatched name give a FrameLayout. Here a zero width or height means
        // WRAP_CONTENT, so width 0 and height 48 gives WRAP_CONTENT by dip2px(activity, 48).
        case 0:
        default:
          pageContainer = new FrameLayout(activity);
          FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
              width != 0 ? DensityUtil.dip2px(activity, width) : ViewGroup.LayoutParams.WRAP_CONTENT,
              height != 0 ? DensityUtil.dip2px(activity, height)
                  : ViewGroup.LayoutParams.WRAP_CONTENT);
          pageContainer.setLayoutParams(fl);
          break;
        case 1:
          pageContainer = new RelativeLayout(activity);
          // A RelativeLayout always converts its width, zero included, and always wraps its
          // height; the component height is not used here.
          RelativeLayout.LayoutParams fllLp = new RelativeLayout.LayoutParams(
              DensityUtil.dip2px(activity, width), ViewGroup.LayoutParams.WRAP_CONTENT);
          pageContainer.setLayoutParams(fllLp);
          break;
        case 2:
          pageContainer = new LinearLayout(activity);
          // A LinearLayout always fills its parent's width. Horizontal alignment 0 makes it
          // horizontal, 1 makes it vertical, and any other value keeps the LinearLayout default
          // orientation.
          LinearLayout.LayoutParams liLp = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          if (orientation == 0) {
            ((LinearLayout) pageContainer).setOrientation(LinearLayout.HORIZONTAL);
          } else if (orientation == 1) {
            ((LinearLayout) pageContainer).setOrientation(LinearLayout.VERTICAL);
          }
          pageContainer.setLayoutParams(liLp);
          break;
      }
      // Only direct children are added, each through parserView, so a child that is itself a
      // "layout" is not expanded here. Children get their RelativeLayout params whatever container
      // type was chosen.
      if (componentBean.getChildren() != null && !componentBean.getChildren().isEmpty()) {
        for (int j = 0; j < componentBean.getChildren().size(); j++) {
          BaseView noLinView = parserView(config, activity, index,
              ((ComponentBean) componentBean.getChildren().get(j)).getComponentName(), event,
              (ComponentBean) componentBean.getChildren().get(j));
          if (noLinView != null) {
            pageContainer.addView(noLinView.getNativeView(), noLinView.getRelativeLayoutParams());
          }
        }
      }
    }
    return pageContainer;
  }

  /**
   * Creates one view for a component, tags its native view with the component id, records the
   * component in methodHashMap, applies layout and type-specific attributes, binds its event and
   * finally calls onParseView. It returns null when no builder matches the component name.
   */
  private BaseView parserView(ViewConfig viewConfig, Activity activity, int index,
      String viewName, IEvent action, ComponentBean componentBean) {
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{viewConfig, activity, Integer.valueOf(index), viewName, action,
            componentBean},
        this, changeQuickRedirect, false, 2484,
        new Class[]{ViewConfig.class, Activity.class, Integer.TYPE, String.class,
            IEvent.class, ComponentBean.class},
        BaseView.class);
    if (result.isSupported) {
      return (BaseView) result.result;
    }
    // The builder is chosen by the bean's own component name, while the switch below uses
    // viewName; both callers pass the same value.
    BaseView view = createView(viewConfig, componentBean.getComponentName(), exception);
    if (view != null) {
      // configuration receives the caller's index before any attribute is set.
      view.configuration(index);
      view.getNativeView().setTag(componentBean.getId());
      methodHashMap.put(componentBean.getId(), componentBean);
      // attribute codes: 1 width, 2 height, 3 left, 4 top, 9 right, 16 bottom,
      // 6 horizontal alignment, 17 layout alignment
      int width = componentBean.getAttr().getWidth();
      // A zero width or height sends no attribute at all, while the four margins and both
      // alignments are always sent, zeros included.
      if (width != 0) {
        view.setAttribute(1, String.valueOf(width));
      }
      int height = componentBean.getAttr().getHeight();
      if (height != 0) {
        view.setAttribute(2, String.valueOf(height));
      }
      view.setAttribute(3, String.valueOf(componentBean.getAttr().getLeft()));
      view.setAttribute(4, String.valueOf(componentBean.getAttr().getTop()));
      view.setAttribute(9, String.valueOf(componentBean.getAttr().getRight()));
      view.setAttribute(16, String.valueOf(componentBean.getAttr().getBottom()));
      view.setAttribute(6, String.valueOf(componentBean.getOption().getHorAlignment()));
      view.setAttribute(17, String.valueOf(componentBean.getOption().getLayoutAlignment()));
      // The switch is reached only after a builder was found, so viewName is not null here. Each
      // type gets only its own keys; the four text keys are sent even when empty, unlike the
      // guarded keys of the other types.
      switch (viewName) {
        case "button":
          String btnBgColorProperty = componentBean.getOption().getBtnColor();
          if (!TextUtils.isEmpty(btnBgColorProperty)) {
            view.setAttribute(769, btnBgColorProperty);
          }
          break;
        case "gsText":
        case "text":
          String fontContent = componentBean.getOption().getFontContent();
          if (!TextUtils.isEmpty(fontContent)) {
            view.setAttribute(4097, fontContent);
          }
          view.setAttribute(259, componentBean.getOption().getFontSize());
          view.setAttribute(260, componentBean.getOption().getFontColor());
          view.setAttribute(262, componentBean.getOption().getCorner());
          view.setAttribute(263, componentBean.getOption().getDrawableLeft());
          break;
        case "view":
          String bgColorProperty = componentBean.getOption().getBgColor();
          if (!TextUtils.isEmpty(bgColorProperty)) {
            view.setAttribute(5, bgColorProperty);
          }
          String bgDrawableProperty = componentBean.getOption().getBgDrawable();
          if (!TextUtils.isEmpty(bgDrawableProperty)) {
            view.setAttribute(7, bgDrawableProperty);
          }
          break;
        case "image":
          String srcProperty = componentBean.getOption().getSrc();
          if (!TextUtils.isEmpty(srcProperty)) {
            view.setAttribute(513, srcProperty);
          }
          break;
        default:
          break;
      }
      // An event type of 0 binds no event; any other value is bound through EventManager with the
      // caller's action.
      int eventType = componentBean.getOption().getEventType();
      if (eventType != 0) {
        EventManager.getInstance(activity).bindEvent(view, eventType, action);
      }
      // onParseView is called last, after every attribute and the event binding are in place.
      view.onParseView();
    }
    return view;
  }

  /**
   * Looks the type up in mBuilders and builds with the shared ViewCache. An unknown or null type
   * makes get return null, and the resulting exception, like any thrown by the builder, is caught
   * and turned into a null result.
   */
  private BaseView createView(ViewConfig viewConfig, String viewType, IJException event) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{viewConfig, viewType, event},
        this, changeQuickRedirect, false, 2485,
        new Class[]{ViewConfig.class, String.class, IJException.class},
        BaseView.class);
    if (result.isSupported) {
      return (BaseView) result.result;
    }
    try {
      return this.mBuilders.get(viewType).build(viewConfig, ViewCache.getInstance(), event);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Empties both maps; afterwards createView returns null for every type on this instance.
   */
  public void destroyView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2486,
        new Class[0], Void.TYPE).isSupported) {
      return;
    }
    this.mBuilders.clear();
    this.methodHashMap.clear();
  }
}
