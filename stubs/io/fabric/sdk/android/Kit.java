// Stand-in for Fabric (crash-report server): a kit that Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit
{
}
