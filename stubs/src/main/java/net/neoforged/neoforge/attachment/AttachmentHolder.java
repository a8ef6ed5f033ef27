// Stand-in for NeoForge's AttachmentHolder: each holder's own attachment values, created on first read, saved
// and copied through the types' codecs under their registry names.
package net.neoforged.neoforge.attachment;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) { return (T) attachments.computeIfAbsent(type, AttachmentType::createDefault); }
    public <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) { return (T) attachments.put(type, data); }
    public <T> T setData(Supplier<AttachmentType<T>> type, T data) { return setData(type.get(), data); }

    /** The saved form: each serializable attachment's codec output under its type's registry name. */
    public Map<String, Object> serializeAttachments() {
        Map<String, Object> saved = new HashMap<>();
        attachments.forEach((type, value) -> {
            if (type.codec() != null) saved.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), encode(type, value));
        });
        return saved;
    }

    public void deserializeAttachments(Map<String, Object> saved) {
        saved.forEach((name, data) -> {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(name));
            if (type != null) attachments.put(type, type.codec().decode(data));
        });
    }

    /** On respawn: the attachments that copy on death, as a fresh copy made through their codecs. */
    public void copyAttachmentsOnDeath(AttachmentHolder from) {
        from.attachments.forEach((type, value) -> {
            if (type.copyOnDeath()) attachments.put(type, type.codec().decode(encode(type, value)));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> Object encode(AttachmentType<T> type, Object value) { return type.codec().encode((T) value); }
}
