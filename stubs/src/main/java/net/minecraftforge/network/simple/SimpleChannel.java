// Stand-in for the host (Forge): a message channel in one process; every message goes through its encoder and decoder.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    public final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** The registered message types, by class. */
    public Map<Class<?>, NetworkDirection> messages() {
        Map<Class<?>, NetworkDirection> out = new HashMap<>();
        byClass.forEach((c, m) -> out.put(c, m.direction));
        return out;
    }

    /** Server to client: it arrives if addressed to the client's own player, or to all. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) return;
        if (target.player() == null || target.player() == mc.f_91074_.serverPlayer) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /** Client to server: the sender is the client's player on the server. */
    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().f_91074_.serverPlayer);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> m = (Message<M>) byClass.get(message.getClass());
        if (m == null || m.direction != direction) throw new IllegalStateException("Message " + message.getClass() + " is not registered " + direction);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(m.id);
        m.encoder.accept(message, buf);
        Message<M> received = (Message<M>) byId.get(buf.m_130242_());
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        // The handler runs at once on the sending thread, inside this call, so the receiving side
        // has changed before send or sendToServer returns.
        received.consumer.accept(received.decoder.apply(buf), () -> ctx);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        /**
         * Stored and called as is in this stub; Forge wraps the consumer so that it runs through
         * enqueueWork on the main thread and marks the packet handled.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }

        public void add() {
            Message<M> m = new Message<>(id, direction, encoder, decoder, consumer);
            if (channel.byId.putIfAbsent(id, m) != null) throw new IllegalStateException("Duplicate message id " + id);
            channel.byClass.put(type, m);
        }
    }
}
