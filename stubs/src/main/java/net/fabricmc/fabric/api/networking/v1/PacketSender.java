// Stand-in for Fabric API's PacketSender; the mod sends nothing.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
