/*
 * Maps route paths to classes and resolves a navigation by the target's type: a provider is
 * created, initialised once and cached, an android.app Fragment is created anew with the extras as
 * arguments, and an Activity is started. Injectors are looked up by class name and cached. Every
 * map is read and written under the instance lock.
 */
package com.base.router.launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.base.router.core.JsonSerializationService;
import com.base.router.facade.Postcard;
import com.base.router.facade.annotation.Route;
import com.base.router.facade.template.IProvider;
import com.base.router.facade.template.ISyringe;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds screens and services by path. The route classes, each carrying @Route(path = ...), are
 * given once through init; Activities are started, fragments created with arguments, and each
 * provider is created and initialised once.
 */
public class Router {

    private static final String TAG = "Router";

    private static final String SUFFIX_AUTOWIRED = "$$Router$$Autowired";

    private static final Router INSTANCE = new Router();

    /**
     * Maps each path to its class; a second class with the same path replaces the first, including
     * the built-in serialization route.
     */
    private final Map<String, Class<?>> routes = new HashMap<>();

    /**
     * One instance per provider class, shared by every navigation to it, whether by path or by
     * service type.
     */
    private final Map<Class<?>, IProvider> providers = new HashMap<>();

    /**
     * A null value records a class with no injector, so Class.forName is tried only once per
     * class.
     */
    private final Map<Class<?>, ISyringe> syringes = new HashMap<>();

    private Context context;

    private Router() {
        addRoute(JsonSerializationService.class);
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context for navigations without one and registers the route classes.
     */
    public synchronized void init(Context context, Class<?>... routeClasses) {
        // The application context is kept rather than the caller's, so a passed Activity is not
        // held by the singleton.
        this.context = context.getApplicationContext();
        for (Class<?> routeClass : routeClasses) {
            addRoute(routeClass);
        }
    }

    private void addRoute(Class<?> routeClass) {
        Route route = routeClass.getAnnotation(Route.class);
        if (route == null) {
            // A route class without the annotation stops init with this exception; classes earlier
            // in the array stay registered.
            throw new IllegalArgumentException(routeClass.getName() + " has no @Route");
        }
        routes.put(route.path(), routeClass);
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * The provider of the given service type among the routes, or null when none serves it.
     */
    public synchronized <T> T navigation(Class<? extends T> service) {
        for (Class<?> routeClass : routes.values()) {
            if (service.isAssignableFrom(routeClass)) {
                return (T) provider(routeClass);
            }
        }
        Log.w(TAG, "no provider for " + service.getName());
        return null;
    }

    public synchronized Object navigation(Context context, Postcard postcard) {
        Class<?> target = routes.get(postcard.getPath());
        if (target == null) {
            Log.w(TAG, "no route for " + postcard.getPath());
            return null;
        }
        // Provider is checked first, so a class that is both a provider and a screen is served as
        // a provider.
        if (IProvider.class.isAssignableFrom(target)) {
            return provider(target);
        }
        if (Fragment.class.isAssignableFrom(target)) {
            Fragment fragment = (Fragment) newInstance(target);
            fragment.setArguments(postcard.getExtras());
            return fragment;
        }
        if (Activity.class.isAssignableFrom(target)) {
            Context from = context != null ? context : this.context;
            Intent intent = new Intent(from, target);
            intent.putExtras(postcard.getExtras());
            // Android requires a new task when an Activity is started from a non-Activity context.
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
            return null;
        }
        throw new IllegalStateException(target.getName() + " is no Activity, Fragment or IProvider");
    }

    /**
     * Fills target's router-injected fields through its $$Router$$Autowired class, when it has one.
     */
    public void inject(Object target) {
        Class<?> targetClass = target.getClass();
        ISyringe syringe;
        synchronized (this) {
            syringe = syringes.get(targetClass);
            // containsKey tells a cached null, meaning no injector, from a class not yet looked
            // up.
            if (syringe == null && !syringes.containsKey(targetClass)) {
                try {
                    syringe = (ISyringe) newInstance(Class.forName(targetClass.getName() + SUFFIX_AUTOWIRED));
                } catch (ClassNotFoundException e) {
                    syringe = null;
                }
                syringes.put(targetClass, syringe);
            }
        }
        if (syringe != null) {
            syringe.inject(target);
        }
    }

    private IProvider provider(Class<?> routeClass) {
        IProvider provider = providers.get(routeClass);
        if (provider == null) {
            provider = (IProvider) newInstance(routeClass);
            providers.put(routeClass, provider);
            // The provider is cached before init runs, so a navigation to the same class from
            // inside init returns this instance instead of creating another.
            provider.init(context);
        }
        return provider;
    }

    private static Object newInstance(Class<?> type) {
        try {
            // Every target needs an accessible no-argument constructor; any reflection failure
            // becomes an IllegalStateException naming the class.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }
}
