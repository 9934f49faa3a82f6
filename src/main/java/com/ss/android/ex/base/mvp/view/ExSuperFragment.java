/*
 * Adds a presenter and a lifecycle scope to the status-page fragment. The presenter class comes
 * from a BindPresenter annotation on the concrete class and is created reflectively in onCreate or
 * on the first getPresenter call. It then gets onCreate after the views are ready, plus onResume
 * and onDestroy, from the matching fragment callbacks. Objects registered with the fragment,
 * starting with its ModelProvider, go to a DestructibleScope whose destroy is called at the end of
 * onDestroy.
 */
package com.ss.android.ex.base.mvp.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ss.android.ex.base.destructible.Destructible;
import com.ss.android.ex.base.destructible.DestructibleScope;
import com.ss.android.ex.base.log.LogDispatcher;
import com.ss.android.ex.base.mvp.model.ModelFactory;
import com.ss.android.ex.base.mvp.model.ModelProvider;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;
import com.ss.android.ex.base.mvp.presenter.BindPresenter;

import java.lang.annotation.Annotation;

public class ExSuperFragment<T extends BasePresenter> extends ExBaseFragment implements DestructibleScope {

    private T presenter;
    /**
     * Runtime subclass name, so log lines name the concrete fragment.
     */
    private final String tag = getClass().getSimpleName();
    private final ModelProvider component = ModelFactory.createModelProvider();
    private final DestructibleScope destructibleManager = DestructibleScope.ScopeFactory.create();

    /**
     * Field initializers have already run here, so component and the scope both exist when it is
     * registered.
     */
    public ExSuperFragment() {
        register(component);
    }

    @SuppressLint("ValidFragment")
    public ExSuperFragment(int layoutRes) {
        super(layoutRes);
        register(component);
    }

    @SuppressLint("ValidFragment")
    public ExSuperFragment(int layoutRes, boolean statusPageEnabled) {
        super(layoutRes, statusPageEnabled);
        register(component);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogDispatcher.debug(tag, "onCreate");

        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogDispatcher.debug(tag, "onViewCreated");

        super.onViewCreated(view, savedInstanceState);
        // onReady runs first so view setup is finished before the presenter's onCreate.
        onReady();

        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onReady() {
        onViewReady();
    }

    /**
     * Views are ready; runs from onReady before the presenter's onCreate.
     */
    public void onViewReady() {

    }

    @Override
    public void onResume() {
        LogDispatcher.debug(tag, "onResume");

        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    public T getPresenter() {
        // Creates the presenter on demand, so this works before onCreate; after onDestroy has
        // cleared it, a call builds a new one.
        initPresenter();
        return presenter;
    }

    // Creates the presenter declared by the class's BindPresenter annotation.
    @SuppressWarnings("unchecked")
    private void initPresenter() {
        if (presenter != null) return;

        // newInstance needs an accessible no-argument constructor; a failure is logged and leaves
        // presenter null, except that if only attachView throws, the new unattached instance stays
        // set.
        Annotation[] annotations = getClass().getAnnotations();
        if (annotations.length > 0) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof BindPresenter) {
                    BindPresenter bindPresenter = (BindPresenter) annotation;
                    try {
                        // The cast to T is unchecked because of erasure, so a bound class of the
                        // wrong type shows up later as a ClassCastException where the presenter is
                        // used as T.
                        presenter = (T) bindPresenter.value().newInstance();
                        presenter.attachView(this);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        LogDispatcher.info(tag, "SuperFragment : " + t.getMessage());
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        LogDispatcher.debug(tag, "onDestroy");

        // Base cleanup cancels the animators first, the presenter is told before the reference is
        // dropped, and the scope is destroyed last.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = null;
        destroy();
    }

    public final ModelProvider getComponent() {
        return component;
    }


    @Override
    public final void register(Destructible object) {
        destructibleManager.register(object);
    }

    @Override
    public final void destroy() {
        destructibleManager.destroy();
    }

}
