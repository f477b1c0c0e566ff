/*
 * Lists the source files in the databinding folder and loads each binding class by file name. It
 * calls that class's static inflate(LayoutInflater) through reflection under the app theme and
 * checks that a root view comes back. The final count fails when a binding is added or removed
 * without updating the expected number.
 */
package com.dradetro.myfriendsforever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Every binding class inflates its layout: a layout that lacks a view its screen binds fails.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // Wrapping the application in the app theme lets layouts that use theme attributes
        // inflate.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        File folder = new File("src/main/java/com/dradetro/myfriendsforever/databinding");
        int count = 0;
        // The folder path is relative to the working directory; list() is null when it isn't
        // found, and requireNonNull then fails the test.
        for (String file : Objects.requireNonNull(folder.list())) {
            Class<?> binding = Class.forName("com.dradetro.myfriendsforever.databinding." + file.replace(".java", ""));
            Method inflate = binding.getMethod("inflate", LayoutInflater.class);
            assertNotNull(file, ((ViewBinding) inflate.invoke(null, inflater)).getRoot());
            count++;
        }
        assertEquals(30, count);
    }
}
