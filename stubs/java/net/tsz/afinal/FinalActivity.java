// Stand-in for the afinal library (not on Maven Central), written from this app's calls.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import net.tsz.afinal.annotation.view.ViewInject;

/** Activity that binds its @ViewInject fields each time a content view is set. */
public class FinalActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initInjectedView(this, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initInjectedView(this, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        initInjectedView(this, getWindow().getDecorView());
    }

    /** Sets each @ViewInject field of source to the view found under root, with its click method. */
    public static void initInjectedView(final Object source, View root) {
        for (Field field : source.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = root.findViewById(inject.id());
            try {
                field.setAccessible(true);
                field.set(source, view);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            // Only the click method named in @ViewInject is wired here. The afinal annotation can
            // also name long-click, item-click, item-long-click and select handlers, and none of
            // those are hooked up by this stub.
            final String method = inject.click();
            if (view != null && method.length() > 0) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invoke(source, method, v);
                    }
                });
            }
        }
    }

    static void invoke(Object target, String method, View v) {
        try {
            target.getClass().getMethod(method, View.class).invoke(target, v);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
