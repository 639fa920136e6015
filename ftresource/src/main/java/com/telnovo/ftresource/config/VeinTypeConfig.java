/*
 * Loads, caches and serves the vein type definitions that a JSON file in the game's config folder
 * describes, and picks a random type for a dimension by weight. The first read through getById,
 * getAllTypes or getRandomType triggers ensureLoaded, which parses the file (or falls back to
 * built-in defaults) and compiles each entry into the list and the id map. Weighted picks use
 * per-dimension groups with running weight sums, built lazily by dimension id. All state is static
 * and is shared across threads, and invalidateCache wipes every cache so that the next call reads
 * the file again.
 */
package com.telnovo.ftresource.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.telnovo.ftresource.FTechResource;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.RandomSource;
import net.neoforged.fml.loading.FMLPaths;

public final class VeinTypeConfig {

    /**
     * Gson needs the full generic type to build a list of VeinDefinition, because a plain
     * List.class loses the element type to erasure.
     */
    private static final Type VEIN_TYPE_LIST_TYPE = new TypeToken<List<VeinDefinition>>() {}.getType();

    /**
     * Lets int fields in the config be given as JSON numbers, as decimal strings, or as hex
     * strings with a 0x or 0X prefix. Writing always emits a plain JSON number.
     */
    private static final TypeAdapter<Integer> INT_HEX_ADAPTER = new TypeAdapter<>() {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            out.value(value);
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            // The null token is consumed so the reader moves past it before null is returned.
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.NUMBER) {
                return in.nextInt();
            }
            if (token == JsonToken.STRING) {
                String s = in.nextString().trim();
                // Hex is parsed as a long and then cast, so 32-bit values above Integer.MAX_VALUE
                // keep their bits. For example, "0xFFFFFFFF" is 4294967295 as a long and becomes
                // -1 as an int. Wider values keep only their low 32 bits, and more than 16 hex
                // digits raise a parse error.
                if (s.startsWith("0x") || s.startsWith("0X")) {
                    try {
                        return (int) Long.parseLong(s.substring(2), 16);
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException("Invalid hex int: " + s, e);
                    }
                }
                // A string without the prefix must be a plain decimal int after trimming, so " 42
                // " gives 42 and "4.2" is rejected.
                try {
                    return Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException("Invalid int: " + s, e);
                }
            }
            // Booleans, arrays, objects and any other tokens are rejected, and loadConfig's
            // malformed-file branch handles the exception.
            throw new JsonSyntaxException("Expected int but was " + token);
        }
    };

    /**
     * The adapter is registered for both int and Integer, so primitive and boxed int fields both
     * accept the hex strings that the template writes for colors.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeAdapter(int.class, INT_HEX_ADAPTER)
            .registerTypeAdapter(Integer.class, INT_HEX_ADAPTER)
            .create();

    private static final String CONFIG_FILE_NAME = "ftresource_vein_types.json";

    /**
     * Colors by type id, including the fallback value for ids with no definition. A missing id
     * therefore keeps the fallback until invalidateCache clears this map.
     */
    private static final Map<String, Integer> COLOR_CACHE = new ConcurrentHashMap<>();

    /**
     * Volatile so that a reset done under the lock is seen by threads. ensureLoaded also checks
     * compiledTypes, so both must be set for the fast return.
     */
    private static volatile boolean loaded = false;
    /**
     * Every compiled type with positive weight, in file order. Null between invalidateCache and
     * the next ensureLoaded.
     */
    private static List<CompiledVeinType> compiledTypes;
    /**
     * Lookup by id. When ids repeat, the later entry wins here.
     */
    private static final Map<String, CompiledVeinType> ID_MAP = new ConcurrentHashMap<>();

    /**
     * The three maps below are keyed by dimension id and describe the same group. The array, the
     * prefix sums and the total must come from one buildGroup call to stay consistent.
     */
    private static final Map<String, CompiledVeinType[]> typesByDimension = new ConcurrentHashMap<>();
    private static final Map<String, int[]> weightPrefixByDimension = new ConcurrentHashMap<>();
    private static final Map<String, Integer> totalWeightByDimension = new ConcurrentHashMap<>();

    private VeinTypeConfig() {
    }

    /**
     * Picks a type for the dimension in proportion to its weight, or returns null when the
     * dimension has no type. The method is synchronized, so the three dimension maps are never
     * read while another thread is filling them.
     */
    public static synchronized CompiledVeinType getRandomType(RandomSource random, String dimensionId) {
        ensureLoaded();
        // On a first visit, buildGroup fills the prefix and total maps before computeIfAbsent
        // stores the array, so the reads below find them.
        var group = typesByDimension.computeIfAbsent(dimensionId, VeinTypeConfig::buildGroup);
        int total = totalWeightByDimension.getOrDefault(dimensionId, 0);
        if (group.length == 0 || total <= 0) return null;
        // The roll falls in [0, total). With weights coal 100, iron 80 and copper 60, the prefix
        // is [100, 180, 240] and the total is 240. Rolls 0 to 99 give coal, 100 to 179 give iron,
        // and 180 to 239 give copper.
        int roll = random.nextInt(total);
        int[] prefix = weightPrefixByDimension.get(dimensionId);
        int idx = lowerBound(prefix, roll);
        return group[idx];
    }

    /**
     * Collects the compiled types that match the dimension, in list order. As a side effect it
     * stores their running weight sums and the total. With the shipped defaults, the overworld
     * total is 345, the nether total is 100 and the end total is 0.
     */
    private static CompiledVeinType[] buildGroup(String dimensionId) {
        List<CompiledVeinType> group = new ArrayList<>();
        List<Integer> prefixes = new ArrayList<>();
        int acc = 0;
        for (var ct : compiledTypes) {
            if (!ct.matchesDimension(dimensionId)) continue;
            group.add(ct);
            // compile drops weights of zero or less, so the sums rise strictly and each index gets
            // a nonempty slice of rolls.
            acc += ct.weight;
            prefixes.add(acc);
        }
        totalWeightByDimension.put(dimensionId, acc);
        weightPrefixByDimension.put(dimensionId, prefixes.stream().mapToInt(Integer::intValue).toArray());
        return group.toArray(new CompiledVeinType[0]);
    }

    /**
     * Unknown or null ids yield "minecraft:stone".
     */
    public static String getOutputItemId(String typeId) {
        var t = getById(typeId);
        return t != null ? t.outputItem : "minecraft:stone";
    }

    /**
     * Unknown or null ids resolve to 0xFF888888, and that result is cached like any other.
     */
    public static int getColor(String typeId) {
        return COLOR_CACHE.computeIfAbsent(typeId, id -> {
            var t = getById(id);
            return t != null ? t.color : 0xFF888888;
        });
    }

    public static CompiledVeinType getById(String id) {
        // Returns before loading, so a null id never triggers a file read.
        if (id == null) return null;
        ensureLoaded();
        return ID_MAP.get(id);
    }

    /**
     * Returns the list that compile built, not a copy, so callers see the same object until the
     * next reload.
     */
    public static List<CompiledVeinType> getAllTypes() {
        ensureLoaded();
        return compiledTypes;
    }

    /**
     * Every derived cache is cleared along with the types, so the next load does not mix stale
     * colors or groups with new data.
     */
    public static synchronized void invalidateCache() {
        compiledTypes = null;
        ID_MAP.clear();
        typesByDimension.clear();
        weightPrefixByDimension.clear();
        totalWeightByDimension.clear();
        COLOR_CACHE.clear();
        loaded = false;
    }

    /**
     * Package-private and synchronized, so only one thread parses and compiles. Other callers wait
     * and then return on the fast path.
     */
    static synchronized void ensureLoaded() {
        if (loaded && compiledTypes != null) return;
        List<VeinDefinition> rawTypes = loadConfig();
        compile(rawTypes);
        loaded = true;
    }

    /**
     * Rebuilds the list and the id map from the raw definitions. It runs only under ensureLoaded's
     * lock.
     */
    private static void compile(List<VeinDefinition> rawTypes) {
        ID_MAP.clear();
        compiledTypes = new ArrayList<>(rawTypes.size());
        for (var raw : rawTypes) {
            // Entries with a weight of zero or less are dropped entirely. They become unreachable
            // by id as well as by weighted pick.
            if (raw.weight() <= 0) continue;
            var ct = CompiledVeinType.compile(raw);
            compiledTypes.add(ct);
            // A repeated id keeps both entries in the weighted list, but getById returns only the
            // last one.
            ID_MAP.put(ct.id, ct);
        }
        // These calls fill only the prefix and total maps for the three vanilla dimensions. Their
        // arrays are discarded, and getRandomType builds and stores each group again on its first
        // visit.
        buildGroup("minecraft:overworld");
        buildGroup("minecraft:the_nether");
        buildGroup("minecraft:the_end");
    }

    /**
     * Returns the first index whose running sum is greater than the target, which is the slot the
     * roll falls into. For prefix [100, 180, 240] and target 180, the result is 2. If no sum is
     * greater, it returns the last index. An empty array gives 0, which getRandomType never
     * reaches because it returns null first.
     */
    private static int lowerBound(int[] prefix, int target) {
        int lo = 0, hi = prefix.length - 1;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (prefix[mid] <= target) lo = mid + 1;
            else hi = mid;
        }
        return lo;
    }

    /**
     * Reads config/ftresource/ftresource_vein_types.json. Every failure path returns the in-memory
     * defaults, so loading never yields null.
     */
    private static List<VeinDefinition> loadConfig() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve("ftresource").resolve(CONFIG_FILE_NAME);
        // A missing file gets a template written for the next launch, while this load uses
        // createDefaults directly and does not reread the file.
        if (!Files.exists(configPath)) {
            saveConfigTemplate(configPath);
            return createDefaults();
        }
        try {
            // Bytes are decoded with the platform default charset.
            String raw = new String(Files.readAllBytes(configPath));
            String cleaned = raw.replaceAll("//[^\n]*", "").replaceAll("/\\*[\\s\\S]*?\\*/", "");
            List<VeinDefinition> types = GSON.fromJson(cleaned, VEIN_TYPE_LIST_TYPE);
            // An empty array or an empty file overwrites the existing file with the template.
            if (types == null || types.isEmpty()) {
                FTechResource.LOGGER.warn("Vein type config is empty or invalid, regenerating template...");
                saveConfigTemplate(configPath);
                return createDefaults();
            }
            return types;
        } catch (JsonSyntaxException e) {
            FTechResource.LOGGER.error("Vein type config is malformed, using defaults. Fix or delete {} to regenerate", configPath, e);
            return createDefaults();
        } catch (IOException e) {
            FTechResource.LOGGER.error("Failed to load vein type config, using defaults", e);
            return createDefaults();
        }
    }

    /**
     * Creates the ftresource folder if needed and writes the template. Errors are only logged, so
     * loading continues with defaults.
     */
    private static void saveConfigTemplate(Path configPath) {
        try {
            Files.createDirectories(configPath.getParent());
            Files.writeString(configPath, generateConfigTemplate());
            FTechResource.LOGGER.info("Created default vein type config at {}", configPath);
        } catch (IOException e) {
            FTechResource.LOGGER.error("Failed to save default vein type config", e);
        }
    }

    /**
     * The same nine entries are built by createDefaults, with matching ids, items, weights, block
     * limits, colors and lists. If one changes without the other, a freshly written file no longer
     * matches the fallback. Colors are hex strings that rely on INT_HEX_ADAPTER.
     */
    private static String generateConfigTemplate() {
        return "[\n" +
            "  {\n" +
            "    \"id\": \"coal\",\n" +
            "    \"outputItem\": \"minecraft:coal\",\n" +
            "    \"weight\": 100,\n" +
            "    \"maxBlocks\": 1500,\n" +
            "    \"maxPerBlock\": 0,\n" +
            "    \"color\": \"0xFF2A2A2A\",\n" +
            "    \"noiseFreq\": 0.08,\n" +
            "    \"noiseGamma\": 1.5,\n" +
            "    \"shapeThreshold\": 0.3,\n" +
            "    \"biomes\": [\"minecraft:overworld\"],\n" +
            "    \"surfaces\": [\"minecraft:grass_block\", \"#minecraft:dirt\", \"#minecraft:sand\", \"#minecraft:terracotta\", \"#minecraft:base_stone_overworld\"],\n" +
            "    \"dimensions\": [\"minecraft:overworld\"]\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"iron\",\n" +
            "    \"outputItem\": \"minecraft:raw_iron\",\n" +
            "    \"weight\": 80,\n" +
            "    \"maxBlocks\": 1000,\n" +
            "    \"maxPerBlock\": 0,\n" +
            "    \"color\": \"0xFFD8A978\",\n" +
            "    \"noiseFreq\": 0.08,\n" +
            "    \"noiseGamma\": 1.5,\n" +
            "    \"shapeThreshold\": 0.3,\n" +
            "    \"biomes\": [\"minecraft:overworld\"],\n" +
            "    \"surfaces\": [\"minecraft:grass_block\", \"#minecraft:dirt\", \"#minecraft:sand\", \"#minecraft:terracotta\", \"#minecraft:base_stone_overworld\"],\n" +
            "    \"dimensions\": [\"minecraft:overworld\"]\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"copper\",\n" +
            "    \"outputItem\": \"minecraft:raw_copper\",\n" +
            "    \"weight\": 60,\n" +
            "    \"maxBlocks\": 750,\n" +
            "    \"maxPerBlock\": 0,\n" +
            "    \"color\": \"0xFFE79A56\",\n" +
            "    \"noiseFreq\": 0.08,\n" +
            "    \"noiseGamma\": 1.5,\n" +
            "    \"shapeThreshold\": 0.3,\n" +
            "    \"biomes\": [\"minecraft:overworld\"],\n" +
            "    \"surfaces\": [\"minecraft:grass_block\", \"#minecraft:dirt\", \"#minecraft:sand\", \"#minecraft:terracotta\", \"#minecraft:base_stone_overworld\"],\n" +
            "    \"dimensions\": [\"minecraft:overworld\"]\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"gold\",\n" +
            "    \"outputItem\": \"minecraft:raw_gold\",\n" +
            "    \"weight\": 40,\n" +
            "    \"maxBlocks\": 500,\n" +
            "    \"maxPerBlock\": 0,\n" +
            "    \"color\": \"0xFFFFDF48\",\n" +
            "    \"noiseFreq\": 0.08,\n" +
            "    \"noiseGamma\": 1.5,\n" +
            "    \"shapeThreshold\": 0.3,\n" +
            "    \"biomes\": [\"minecraft:overworld\"],\n" +
            "    \"surfaces\": [\"minecraft:grass_block\", \"#minecraft:dirt\", \"#minecraft:sand\", \"#minecraft:terracotta\", \"#minecraft:base_stone_overworld\"],\n" +
            "    \"dimensions\": [\"minecraft:overworld\"]\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"redstone\",\n" +
            "    \"outputItem\": \"minecraft:redstone\",\n" +
            "    \"weight\": 20,\n" +
            "    \"maxBlocks\": 300,\n" +
            "    \"maxPerBlock\": 0,\n" +
            "    \"color\": \"0xFFCC0000\",\n" +
            "    \"noiseFreq\": 0.08,\n" +
            "    \"noiseGamma\": 1.5,\n" +
            "    \"shapeThreshold\": 0.3,\n" +
            "    \"biomes\": [\"minecraft:overworld\"],\n" +
            "    \"surfaces\": [\"minecraft:grass_block\", \"#minecraft:dirt\", \"#minecraft:sand\", \"#minecraft:terracotta\", \"#minecraft:base_stone_overworld\"],\n" +
            "    \"dimensions\": [\"minecraft:overworld\"]\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"lapis\",\n" +
            "    \"outputItem\": \"minecraft:lapis_lazuli\",\n" +
            "    \"weight\": 30,\n" +
            "    \"maxBlocks\": 300,\n" +
            "    \"maxPerBlock\": 0,\n" +
            "    \"color\": \"0xFF2E6BE6\",\n" +
            "    \"noiseFreq\": 0.08,\n" +
            "    \"noiseGamma\": 1.5,\n" +
            "    \"shapeThreshold\": 0.3,\n" +
            "    \"biomes\": [\"minecraft:overworld\"],\n" +
            "    \"surfaces\": [\"minecraft:grass_block\", \"#minecraft:dirt\", \"#minecraft:sand\", \"#minecraft:terracotta\", \"#minecraft:base_stone_overworld\"],\n" +
            "    \"dimensions\": [\"minecraft:overworld\"]\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"emerald\",\n" +
            "    \"outputItem\": \"minecraft:emerald\",\n" +
            "    \"weight\": 5,\n" +
            "    \"maxBlocks\": 50,\n" +
            "    \"maxPerBlock\": 0,\n" +
            "    \"color\": \"0xFF5EED0C\",\n" +
            "    \"noiseFreq\": 0.08,\n" +
            "    \"noiseGamma\": 1.5,\n" +
            "    \"shapeThreshold\": 0.3,\n" +
            "    \"biomes\": [\"minecraft:overworld\"],\n" +
            "    \"surfaces\": [\"minecraft:grass_block\", \"#minecraft:dirt\", \"#minecraft:sand\", \"#minecraft:terracotta\", \"#minecraft:base_stone_overworld\"],\n" +
            "    \"dimensions\": [\"minecraft:overworld\"]\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"diamond\",\n" +
            "    \"outputItem\": \"minecraft:diamond\",\n" +
            "    \"weight\": 10,\n" +
            "    \"maxBlocks\": 100,\n" +
            "    \"maxPerBlock\": 0,\n" +
            "    \"color\": \"0xFF4AEDD9\",\n" +
            "    \"noiseFreq\": 0.08,\n" +
            "    \"noiseGamma\": 1.5,\n" +
            "    \"shapeThreshold\": 0.3,\n" +
            "    \"biomes\": [\"minecraft:overworld\"],\n" +
            "    \"surfaces\": [\"minecraft:grass_block\", \"#minecraft:dirt\", \"#minecraft:sand\", \"#minecraft:terracotta\", \"#minecraft:base_stone_overworld\"],\n" +
            "    \"dimensions\": [\"minecraft:overworld\"]\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"nether_quartz\",\n" +
            "    \"outputItem\": \"minecraft:quartz\",\n" +
            "    \"weight\": 100,\n" +
            "    \"maxBlocks\": 500,\n" +
            "    \"maxPerBlock\": 0,\n" +
            "    \"color\": \"0xFFE5DDD2\",\n" +
            "    \"noiseFreq\": 0.08,\n" +
            "    \"noiseGamma\": 1.5,\n" +
            "    \"shapeThreshold\": 0.3,\n" +
            "    \"biomes\": [\"minecraft:nether\"],\n" +
            "    \"surfaces\": [\"minecraft:netherrack\", \"minecraft:soul_sand\", \"minecraft:soul_soil\", \"minecraft:crimson_nylium\", \"minecraft:warped_nylium\", \"minecraft:basalt\"],\n" +
            "    \"dimensions\": [\"minecraft:the_nether\"]\n" +
            "  }\n" +
            "]\n";
    }

    /**
     * The fallback set used when the file is missing, empty or unreadable. Its noise settings come
     * from the VeinDefinition constants.
     */
    private static List<VeinDefinition> createDefaults() {
        List<VeinDefinition> defaults = new ArrayList<>();

        // The immutable lists are shared by all the overworld entries.
        List<String> owDimensions = List.of("minecraft:overworld");
        List<String> netherDimensions = List.of("minecraft:the_nether");
        List<String> owBiomes = List.of("minecraft:overworld");
        List<String> owSurfaces = List.of("minecraft:grass_block", "#minecraft:dirt", "#minecraft:sand", "#minecraft:terracotta", "#minecraft:base_stone_overworld");
        List<String> netherBiomes = List.of("minecraft:nether");
        List<String> netherSurfaces = List.of("minecraft:netherrack", "minecraft:soul_sand", "minecraft:soul_soil", "minecraft:crimson_nylium", "minecraft:warped_nylium", "minecraft:basalt");

        defaults.add(new VeinDefinition("coal", "minecraft:coal", 100, 1500, 0,
                0xFF2A2A2A, VeinDefinition.DEFAULT_NOISE_FREQ, VeinDefinition.DEFAULT_NOISE_GAMMA, VeinDefinition.DEFAULT_SHAPE_THRESHOLD,
                owBiomes, owSurfaces, owDimensions));

        defaults.add(new VeinDefinition("iron", "minecraft:raw_iron", 80, 1000, 0,
                0xFFD8A978, VeinDefinition.DEFAULT_NOISE_FREQ, VeinDefinition.DEFAULT_NOISE_GAMMA, VeinDefinition.DEFAULT_SHAPE_THRESHOLD,
                owBiomes, owSurfaces, owDimensions));

        defaults.add(new VeinDefinition("copper", "minecraft:raw_copper", 60, 750, 0,
                0xFFE79A56, VeinDefinition.DEFAULT_NOISE_FREQ, VeinDefinition.DEFAULT_NOISE_GAMMA, VeinDefinition.DEFAULT_SHAPE_THRESHOLD,
                owBiomes, owSurfaces, owDimensions));

        defaults.add(new VeinDefinition("gold", "minecraft:raw_gold", 40, 500, 0,
                0xFFFFDF48, VeinDefinition.DEFAULT_NOISE_FREQ, VeinDefinition.DEFAULT_NOISE_GAMMA, VeinDefinition.DEFAULT_SHAPE_THRESHOLD,
                owBiomes, owSurfaces, owDimensions));

        defaults.add(new VeinDefinition("redstone", "minecraft:redstone", 20, 300, 0,
                0xFFCC0000, VeinDefinition.DEFAULT_NOISE_FREQ, VeinDefinition.DEFAULT_NOISE_GAMMA, VeinDefinition.DEFAULT_SHAPE_THRESHOLD,
                owBiomes, owSurfaces, owDimensions));

        defaults.add(new VeinDefinition("lapis", "minecraft:lapis_lazuli", 30, 300, 0,
                0xFF2E6BE6, VeinDefinition.DEFAULT_NOISE_FREQ, VeinDefinition.DEFAULT_NOISE_GAMMA, VeinDefinition.DEFAULT_SHAPE_THRESHOLD,
                owBiomes, owSurfaces, owDimensions));

        defaults.add(new VeinDefinition("emerald", "minecraft:emerald", 5, 50, 0,
                0xFF5EED0C, VeinDefinition.DEFAULT_NOISE_FREQ, VeinDefinition.DEFAULT_NOISE_GAMMA, VeinDefinition.DEFAULT_SHAPE_THRESHOLD,
                owBiomes, owSurfaces, owDimensions));

        defaults.add(new VeinDefinition("diamond", "minecraft:diamond", 10, 100, 0,
                0xFF4AEDD9, VeinDefinition.DEFAULT_NOISE_FREQ, VeinDefinition.DEFAULT_NOISE_GAMMA, VeinDefinition.DEFAULT_SHAPE_THRESHOLD,
                owBiomes, owSurfaces, owDimensions));

        // The only nether entry. No entry names the_end, so getRandomType returns null there.
        defaults.add(new VeinDefinition("nether_quartz", "minecraft:quartz", 100, 500, 0,
                0xFFE5DDD2, VeinDefinition.DEFAULT_NOISE_FREQ, VeinDefinition.DEFAULT_NOISE_GAMMA, VeinDefinition.DEFAULT_SHAPE_THRESHOLD,
                netherBiomes, netherSurfaces, netherDimensions));

        return defaults;
    }
}
