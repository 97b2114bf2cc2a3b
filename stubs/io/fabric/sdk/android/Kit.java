// Stand-in for io.fabric.sdk.android.Kit (no registry serves Fabric): the type of the components handed to Fabric.
package io.fabric.sdk.android;

public abstract class Kit {
}
