// Stand-in for Mixin's CallbackInfo, handed to the handler of an injection into a void method.
package org.spongepowered.asm.mixin.injection.callback;

/**
 * No cancel() here, unlike Mixin's CallbackInfo.
 */
public class CallbackInfo {
}
