// Stand-in for Forge's registry step (mod bus): deferred entries are created when it is posted.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
