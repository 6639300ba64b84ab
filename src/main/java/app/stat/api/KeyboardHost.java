/*
 * Extends Dispatcher with keyboard hooks: it exposes the keyboard view, receives keyboard events
 * with an integer state, and registers soft-keyboard and host listeners.
 */
package app.stat.api;

import app.base.HostListener;
import app.base.KeyboardView;
import app.base.keyboard.KeyboardEvent;
import app.base.keyboard.SoftKeyboardListener;

public interface KeyboardHost extends Dispatcher {
  KeyboardView getKeyboardView();

  void onKeyboardEvent(KeyboardEvent keyboardEvent, int state);

  void setSoftKeyboardListener(SoftKeyboardListener softKeyboardlistener);

  void setListener(HostListener listener);
}
