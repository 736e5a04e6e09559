/*
 * Stand-in for the DataBindingComponent interface that the data-binding build step generates.
 * It covers only this app's use: the app declares no instance binding adapters, so the interface
 * is empty and is only passed through the binding constructors.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
