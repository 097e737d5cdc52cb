package com.miterix;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of each screen. onCreate sets the subclass's content view, so the subclass finds its views
 * after super.onCreate, and shows the action bar, with Up when a parent screen is reachable.
 */
public abstract class AndromoActivity extends Activity
{
    /**
     * Finds the parent screen among the classes named by an activity's getParentClassNamesArray.
     */
    public static class ParentNavigator
    {
        public boolean isReachable(AndromoActivity activity, String style)
        {
            return findParent(activity) != null;
        }

        /**
         * The first named class that loads and is not the activity's own class, or null.
         */
        Class<?> findParent(AndromoActivity activity)
        {
            for (String name : activity.getParentClassNamesArray())
            {
                try
                {
                    Class<?> clazz = Class.forName(name);
                    if (clazz != activity.getClass())
                    {
                        return clazz;
                    }
                }
                catch (ClassNotFoundException ignoreEx)
                {
                }
            }
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
        {
            if (isToolbarEnabled())
            {
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            }
            else
            {
                actionBar.hide();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            Class<?> parent = new ParentNavigator().findParent(this);
            if (parent != null)
            {
                Intent intent = new Intent(this, parent);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleId)
    {
        setTitle(titleId);
    }

    /**
     * Called for ads loaded after the screen is shown; nothing to do here.
     */
    public void onDelayedAdLoad()
    {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();
}
