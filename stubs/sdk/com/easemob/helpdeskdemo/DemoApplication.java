// Stand-in for the Easemob helpdesk demo's Application class (the app's SoftApplication extends it);
// there is no chat service here, so it adds nothing to Application.
package com.easemob.helpdeskdemo;

import android.app.Application;

public class DemoApplication extends Application {
}
