package base;

import f.h_2;

/**
 * Base of the app's own screens.
 */
public class BaseActivity extends h_2 {
}
