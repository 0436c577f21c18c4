/*
 * Declares one callback, TouchUP, that an implementing class supplies.
 */
package fenleto.android.view;

public interface TouchChangeListener { 
  
    abstract public void TouchUP();
}
